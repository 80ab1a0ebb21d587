/*
 * Pages through one teacher's course list and meditation list. onCreate unwraps the teacher and
 * registers this fragment as its own view-pager callback; initViewPagerFragments then builds the
 * tabs, and setTabs hides the tab strip when there is only one tab and tells an optional listener
 * whether tabs are showing.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import java.util.LinkedHashMap;

import org.parceler.Parcels;

public class TeacherViewPagerFragment extends ViewPagerFragment implements ViewPagerFragment.ViewPagerCallback {
    public static final String EXTRA_TEACHER = "extra_teacher";

    private Teacher mTeacher;
    private OnTabsSetListener tabSetListener;

    public static TeacherViewPagerFragment getInstance(Teacher teacher) {
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_TEACHER, Parcels.wrap(teacher));

        TeacherViewPagerFragment fragment = new TeacherViewPagerFragment();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewPagerCallback(this);

        mTeacher = Parcels.unwrap(getArguments().getParcelable(EXTRA_TEACHER));
    }


    @Override
    public void setTabs(LinkedHashMap<String, Fragment> fragmentList) {
        // Hidden before super.setTabs so the listener below sees the final visibility; with two
        // tabs the visibility is left as it was.
        if(fragmentList.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        }
        super.setTabs(fragmentList);

        if(tabSetListener != null) {
            tabSetListener.onTabsSet(mTabLayout.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void initViewPagerFragments(ViewPagerFragment fragment) {
        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

        // Relies on mTeacher from onCreate. Example: a teacher with no courses gets only the
        // Meditations tab, so setTabs hides the strip and the listener receives false.
        if(MSDatabaseHelper.getInstance().getCoursesForTeacherId(mTeacher.getUnique_id()).size() != 0) {
            fragments.put(getResources().getString(R.string.courses), TeachersCourseListFragment.getInstance(mTeacher));
        }

        fragments.put(getResources().getString(R.string.meditations), TeachersMeditationListFragment.getInstance(mTeacher));

        fragment.setTabs(fragments);
    }

    public void setTabSetListener(OnTabsSetListener listener) {
        this.tabSetListener = listener;
    }

    /**
     * Called from every setTabs call, with true when the tab strip ended up visible.
     */
    public interface OnTabsSetListener {
        void onTabsSet(boolean isTabSet);
    }
}
