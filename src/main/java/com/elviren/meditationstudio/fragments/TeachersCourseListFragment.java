/*
 * Lists the courses of one teacher and offers a menu item that opens TeacherInfoActivity for that
 * teacher. initAdapter unwraps the teacher and loads the courses into a TeacherCourseAdapter, and
 * initViews attaches that adapter with a vertical linear layout.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import com.elviren.meditationstudio.activities.TeacherInfoActivity;
import com.elviren.meditationstudio.adapters.CourseAdapter;
import com.elviren.meditationstudio.adapters.TeacherCourseAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import org.parceler.Parcels;

public class TeachersCourseListFragment extends RecyclerViewFragment {
    public static final String EXTRA_TEACHER = "extra_teacher";
    private Teacher mTeacher;

    private CourseAdapter mCourseAdapter;

    public static TeachersCourseListFragment getInstance(Teacher teacher) {
        TeachersCourseListFragment fragment = new TeachersCourseListFragment();
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_TEACHER, Parcels.wrap(teacher));
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Attaches mCourseAdapter, which initAdapter creates, with a vertical LinearLayoutManager
     * laying the courses out.
     */
    @Override
    public void initViews() {
        super.initViews();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mCourseAdapter);
        showRecyclerView();
    }

    @Override
    protected void initAdapter() {
        // mTeacher is set here rather than in onCreate, so the info menu item depends on
        // initAdapter having run.
        mTeacher = Parcels.unwrap(getArguments().getParcelable(EXTRA_TEACHER));
        mCourseAdapter = new TeacherCourseAdapter(MSDatabaseHelper.getInstance().getCoursesForTeacherId(mTeacher.getUnique_id()));

        // An empty course list shows the empty text instead of the list.
        if(mCourseAdapter.getItemCount() != 0) {
            showRecyclerView();
        } else {
            showEmptyText();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the same teacher on to TeacherInfoActivity, wrapped again under EXTRA_TEACHER.
        if (item.getItemId() == R.id.menu_info) {
            Intent intent = new Intent(getActivity(), TeacherInfoActivity.class);
            intent.putExtra(EXTRA_TEACHER, Parcels.wrap(mTeacher));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_teacher_detail_activity;
    }
}
