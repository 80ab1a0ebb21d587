/*
 * Builds the tabs of a chooser: a Courses tab only when the studio database holds any meditation
 * of type COURSE, then a Meditations tab that is always present. It registers itself as its own
 * view-pager callback in onCreate, and after the tabs are set it hides the tab strip when just one
 * tab exists, telling an optional TabSetListener whether tabs are shown or hidden.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.elviren.meditationstudio.database.MSDatabaseHelper;

import java.util.LinkedHashMap;

public class ChooseMeditationFragment extends ViewPagerFragment implements ViewPagerFragment.ViewPagerCallback {

    public interface TabSetListener {
        public void onTabsShown ();
        public void onTabsHidden ();
    }

    private TabSetListener tabSetListener;

    /**
     * Returns a new fragment on each call, not a shared instance.
     */
    public static ChooseMeditationFragment getInstance() {
        return new ChooseMeditationFragment();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewPagerCallback(this);
    }

    @Override
    public void initViewPagerFragments (ViewPagerFragment viewPagerFragment) {

        // LinkedHashMap keeps insertion order, so Courses, when present, comes before Meditations.
        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
        if (!MSDatabaseHelper.getInstance().getAllMeditationsFromStudioByType("COURSE").isEmpty()) {
            fragments.put("Courses", CreateScheduledEventChooseCourseMeditationFragment.getInstance());
        }
        fragments.put("Meditations", CreateScheduledEventChooseMeditationFragment.getInstance());

        setTabs(fragments);
    }

    @Override
    public void setTabs (LinkedHashMap<String, Fragment> fragments) {
        super.setTabs(fragments);
        // With one tab the strip is hidden; with two the listener is told tabs are shown. A
        // listener set after this call gets no notice.
        if (fragments.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
            if (tabSetListener != null) {
                tabSetListener.onTabsHidden();
            }
        } else {
            if (tabSetListener != null) {
                tabSetListener.onTabsShown();
            }
        }
    }

    public void setTabSetListener (TabSetListener listener) {
        this.tabSetListener = listener;
    }

}
