/*
 * Lists one teacher's meditations with a TeacherMeditationAdapter and handles the teacher-info and
 * collection-sort menu items itself. The teacher comes from Parceler-wrapped arguments and is
 * unwrapped in onCreate; getMeditations then queries the database by the teacher's unique id.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.elviren.meditationstudio.activities.TeacherInfoActivity;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.adapters.TeacherMeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import java.util.List;

import org.parceler.Parcels;

public class TeachersMeditationListFragment extends MeditationListFragment {

    public static final String EXTRA_TEACHER = "extra_teacher";

    private Teacher mTeacher;


    public static TeachersMeditationListFragment getInstance(Teacher teacher) {
        TeachersMeditationListFragment fragment = new TeachersMeditationListFragment();
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_TEACHER, Parcels.wrap(teacher));
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unwrapped before super.onCreate so mTeacher is already set for anything the base class
        // does there; getMeditations dereferences it.
        mTeacher = Parcels.unwrap(getArguments().getParcelable(EXTRA_TEACHER));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MeditationAdapter createAdapter() {
        return new TeacherMeditationAdapter(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Opens TeacherInfoActivity with the same teacher under EXTRA_TEACHER; any item not
        // handled here goes to the base class.
        if (itemId == R.id.menu_info) {
            Intent intent = new Intent(getActivity(), TeacherInfoActivity.class);
            intent.putExtra(EXTRA_TEACHER, Parcels.wrap(mTeacher));
            startActivity(intent);
            return true;
        } else if (itemId == R.id.menu_sort_collection) {
            // Sorts the adapter directly instead of publishing a SortEvent, with the studio's
            // collection sort.
            mMeditationAdapter.sortBy(MeditationAdapter.SORT_TYPE_COLLECTION);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dereferences mTeacher, so it throws a NullPointerException if called before onCreate has
     * unwrapped the teacher.
     */
    public List<Meditation> getMeditations() {
        return MSDatabaseHelper.getInstance().getMeditationsForTeacherId(mTeacher.getUnique_id(), false);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_teacher_meditation_list_fragment;
    }
}
