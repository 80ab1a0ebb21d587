/*
 * Last onboarding page, offering to begin the first course. Both buttons record that onboarding
 * has been seen and finish the activity. The start button first publishes ShowFirstCourseEvent,
 * which MeditationFragment answers by moving to its courses tab and publishing
 * OpenFirstCourseEvent.
 */
package com.elviren.meditationstudio.fragments;

import butterknife.OnClick;

import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.ShowFirstCourseEvent;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

public class OnboardingFirstCourseFragment extends BaseFragment {

    public static OnboardingFirstCourseFragment getInstance() {
        return new OnboardingFirstCourseFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_onboarding_course;
    }

    /**
     * Nothing to set up here, because the layout's two buttons are wired through the click
     * bindings.
     */
    @Override
    void initViews() {

    }

    @OnClick(R.id.button_start_course)
    public void onStartCourseClicked() {
        EventBus.getInstance().publishEvent(new ShowFirstCourseEvent());
        GlobalSettings.getInstance().setHasSeenOnboarding();
        getActivity().finish();
    }

    @OnClick(R.id.button_maybe_later)
    public void onMaybeLaterClicked() {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        getActivity().finish();
    }
}
