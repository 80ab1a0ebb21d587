/*
 * Shows a list of courses held as given to the constructor. bindView colors the row from the
 * course's color string and resolves the image by name through ScribbleImageUtil and
 * DrawableHelper. It fills in the teacher's full name from the database and sets a click that
 * starts CourseDetailActivity with the Parcels-wrapped course.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elviren.meditationstudio.activities.CourseDetailActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.utils.ScribbleImageUtil;
import com.meditationstudio.R;

import java.util.List;

import org.parceler.Parcels;

/**
 * List of courses. A row click opens the course's detail screen.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    private final List<Course> mCourses;

    public CourseAdapter(final List<Course> courses) {
        // The list is kept, not copied, so the caller's later changes show once the adapter is
        // notified. A null list gives zero rows.
        mCourses = courses;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_container)
        View mContainer;

        @BindView(R.id.course_image)
        ImageView mImage;

        @BindView(R.id.course_name)
        TextView mName;

        @BindView(R.id.course_teacher_name)
        TextView mTeacherName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(final int position) {
            final Course course = mCourses.get(position);
            final Context context = itemView.getContext();
            mContainer.setBackgroundColor(Color.parseColor(course.getColor()));
            // The image comes back as a drawable name and is turned into a resource id at runtime.
            mImage.setImageResource(DrawableHelper.getDrawableIdForName(context, ScribbleImageUtil.getCourseImage(course, true)));
            mName.setText(course.getName());
            // The teacher line is made visible on every bind, whatever visibility the layout
            // starts with.
            mTeacherName.setVisibility(View.VISIBLE);
            // The course stores a teacher id, and the name is looked up in the database on each
            // bind.
            mTeacherName.setText(MSDatabaseHelper.getInstance().getTeacherById(course.getTeacher()).getFullName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row view's own context starts the detail screen. The course is wrapped
                    // with Parcels, so the detail screen must unwrap it.
                    final Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra(CourseDetailActivity.EXTRA_COURSE_DATA, Parcels.wrap(course));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mCourses == null ? 0 : mCourses.size();
    }
}
