/*
 * Top-level meditation screen that holds three tabs (collections, courses and teachers) in a
 * ViewPagerFragment, and drives the onboarding hand-off to the first course. onCreate registers
 * the fragment as its own tab callback and subscribes to the app EventBus. When a
 * ShowFirstCourseEvent arrives, it waits a resource-defined delay, switches the pager to the
 * courses tab and publishes OpenFirstCourseEvent. The subscription lives from onCreate to
 * onDestroy.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.os.Bundle;

import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.OpenFirstCourseEvent;
import com.elviren.meditationstudio.eventbus.ShowFirstCourseEvent;
import com.meditationstudio.R;

import java.util.LinkedHashMap;

import rx.Subscription;
import rx.functions.Action1;

public class MeditationFragment extends ViewPagerFragment implements ViewPagerFragment.ViewPagerCallback {

    private Subscription mSubscription;

    public static MeditationFragment getInstance() {
        return new MeditationFragment();
    }

    @Override
    public void initViewPagerFragments(ViewPagerFragment viewPagerFragment) {
        // LinkedHashMap keeps insertion order, so the tabs are handed over in this order and
        // courses is second, matching setCurrentItem(1) below.
        LinkedHashMap<String, Fragment> pagerTabFragments = new LinkedHashMap<>();
        pagerTabFragments.put(getResources().getString(R.string.collections), CollectionListFragment.getInstance());
        pagerTabFragments.put(getResources().getString(R.string.courses), CourseListFragment.getInstance());
        pagerTabFragments.put(getResources().getString(R.string.teachers), TeacherFragment.getInstance());
        viewPagerFragment.setTabs(pagerTabFragments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewPagerCallback(this);

        mSubscription = EventBus.getInstance().getEvents()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof ShowFirstCourseEvent) {
                            mPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The pager may be gone by the time the delayed runnable
                                    // fires, so it is checked again before use.
                                    if (mPager != null) {
                                        mPager.setCurrentItem(1, true);
                                        EventBus.getInstance().publishEvent(new OpenFirstCourseEvent());
                                    }
                                }
                            }, getResources().getInteger(R.integer.on_boarding_transition_start_course));
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the bus subscription so that events published after destruction no longer reach
        // this fragment.
        mSubscription.unsubscribe();
    }

}
