/*
 * Picker of studio meditations for creating a scheduled event, built on StudioMeditationsFragment.
 * It uses ChooseMeditationAdapter, offers only meditations whose download has finished, and
 * inflates the schedule-specific menu. Menu clicks go straight to the superclass handler.
 */
package com.elviren.meditationstudio.fragments;

import android.view.MenuItem;

import com.elviren.meditationstudio.adapters.ChooseMeditationAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

import java.util.List;

public class CreateScheduledEventChooseMeditationFragment extends StudioMeditationsFragment {

    public static CreateScheduledEventChooseMeditationFragment getInstance() {
        return new CreateScheduledEventChooseMeditationFragment();
    }

    @Override
    protected MeditationAdapter createAdapter() {
        return new ChooseMeditationAdapter(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Filters in place, so the collection from super.getMeditations loses its undownloaded
     * meditations as well.
     */
    @Override
    protected List<Meditation> getMeditations() {
        return removeIncompleteDownloads(super.getMeditations());
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_schedule_meditation_fragment;
    }

}
