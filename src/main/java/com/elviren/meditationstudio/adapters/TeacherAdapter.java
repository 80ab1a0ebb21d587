/*
 * Shows teachers in a grid, ordered by how many meditations each has, most first, with ties broken
 * by name. Each bind fills in the name, a pluralised meditation count and the headshot. Tapping a
 * row opens TeacherDetailActivity with the teacher as an extra, using the headshot for a
 * shared-element transition. The activity is held weakly, and a null teacher list gives an empty
 * grid.
 */
package com.elviren.meditationstudio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elviren.meditationstudio.activities.TeacherDetailActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.views.CircleImageView;
import com.meditationstudio.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class TeacherAdapter extends BaseRecyclerAdapter<TeacherAdapter.TeacherViewHolder> {

    /**
     * Weak, so the adapter does not keep the activity alive. get() returns null once the activity
     * has been collected.
     */
    private WeakReference<Activity> mActivity;
    private List<Teacher> mTeachers;

    public class TeacherViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.teacher_headshot)
        protected CircleImageView mHeadshot;

        @BindView(R.id.teacher_name)
        protected TextView mTeacherName;

        @BindView(R.id.teacher_meditations)
        protected TextView mMeditations;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(final int position) {
            final Teacher teacher = mTeachers.get(position);
            // The count shown comes from a fresh query on each bind, not from the map used for
            // sorting.
            final List<Meditation> meditations = MSDatabaseHelper.getInstance().getAllMeditationsForTeacherId(teacher.getUnique_id());
            mTeacherName.setText(teacher.getFullName());
            // The count is passed twice: once to pick the plural form and once to fill the format.
            mMeditations.setText(mActivity.get().getResources().getQuantityString(R.plurals.collection_list_number_of_meditations, meditations.size(), meditations.size()));
            mHeadshot.setImageDrawable(DrawableHelper.getDrawableForName(getContext(), teacher.getTeacherLargeImageAssetName()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(mActivity.get(), TeacherDetailActivity.class);
                    // The teacher travels wrapped with Parceler under the key "extra_teacher".
                    intent.putExtra("extra_teacher", Parcels.wrap(teacher));
                    // The headshot is the shared element under the name "teacher_image". The
                    // detail screen needs a view with the same transition name for the animation
                    // to match.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity.get(), mHeadshot, "teacher_image");
                    mActivity.get().startActivity(intent, options.toBundle());
                }
            });
        }
    }

    public TeacherAdapter(final Activity activity, final List<Teacher> teachers) {
        super(activity);
        mActivity = new WeakReference<Activity>(activity);
        // Per-teacher meditation counts, used only by the comparator below.
        final Map<String, Integer> teacherIdToNumberOfMeditationsMap = MSDatabaseHelper.getInstance().getTeacherIdToNumberOfMeditationsMap();
        // With a null list, mTeachers stays null and getItemCount returns 0.
        if (teachers == null) {
            return;
        }
        // Sorts the caller's list in place, and the adapter keeps that same list.
        Collections.sort(teachers, new Comparator<Teacher>() {
            @Override
            public int compare(final Teacher lhs, final Teacher rhs) {
                // Subtracting rhs from lhs gives descending order. Example: lhs 12 and rhs 7 give
                // 7 - 12 = -5, so lhs comes first. With equal counts, names are compared
                // case-insensitively.
                final int meditationCountComparison = teacherIdToNumberOfMeditationsMap.get(rhs.getUnique_id()) - teacherIdToNumberOfMeditationsMap.get(lhs.getUnique_id());
                if (meditationCountComparison == 0) {
                    return lhs.getFullName().compareToIgnoreCase(rhs.getFullName());
                }
                return meditationCountComparison;
            }
        });
        mTeachers = teachers;
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_teacher_grid_item, parent, false);
        final TeacherViewHolder viewHolder = new TeacherViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TeacherViewHolder holder, int position) {
        holder.bindView(position);
    }

    // needed by the RecyclerView
    @Override
    public int getItemCount() {
        return mTeachers == null ? 0 : mTeachers.size();
    }
}
