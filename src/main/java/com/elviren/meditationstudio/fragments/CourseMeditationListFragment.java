/*
 * Lists the meditations of one course, which is passed in as a Parceler-wrapped argument.
 * getInstance stores the course, and initData unwraps it when MeditationListFragment.onCreate
 * runs. Later, createAdapter builds a CourseMeditationListAdapter tinted with the course colour,
 * so createAdapter depends on initData having already set mCourse. initAdapter then hands the
 * adapter the course's chapters from MSDatabaseHelper.
 */
package com.elviren.meditationstudio.fragments;

import android.graphics.Color;
import android.os.Bundle;

import com.elviren.meditationstudio.adapters.CourseMeditationListAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.Meditation;

import java.util.List;

import org.parceler.Parcels;

public class CourseMeditationListFragment extends MeditationListFragment {

    private Course mCourse;

    public static CourseMeditationListFragment getInstance(Course course) {
        CourseMeditationListFragment fragment = new CourseMeditationListFragment();

        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_COURSE, Parcels.wrap(course));
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        mCourse = Parcels.unwrap(getArguments().getParcelable(EXTRA_COURSE));
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        ((CourseMeditationListAdapter) mMeditationAdapter).setChapters(MSDatabaseHelper.getInstance().getChaptersFromCourse(mCourse));

        // Checked again here because the count tested inside super.initAdapter was taken before
        // the chapters were set.
        if (mMeditationAdapter.getItemCount() != 0) showRecyclerView();
        else {
            showEmptyText();
        }
    }

    @Override
    protected MeditationAdapter createAdapter() {
        return new CourseMeditationListAdapter(getActivity(), Color.parseColor(mCourse.getColor()));
    }

    @Override
    protected List<Meditation> getMeditations() {
        return null;
    }

}
