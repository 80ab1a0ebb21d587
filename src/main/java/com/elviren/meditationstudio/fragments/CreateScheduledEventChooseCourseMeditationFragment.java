/*
 * Picker of course meditations for creating a scheduled event. It reuses
 * StudioCourseMeditationsFragment's list but swaps in ChooseCourseMeditationAdapter, keeps only
 * meditations that are fully downloaded, and inflates the plain menu_fragment menu.
 */
package com.elviren.meditationstudio.fragments;

import com.elviren.meditationstudio.adapters.ChooseCourseMeditationAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

import java.util.List;

public class CreateScheduledEventChooseCourseMeditationFragment extends StudioCourseMeditationsFragment {

    public static CreateScheduledEventChooseCourseMeditationFragment getInstance() {
        return new CreateScheduledEventChooseCourseMeditationFragment();
    }

    @Override
    protected MeditationAdapter createAdapter() {
        return new ChooseCourseMeditationAdapter(getActivity());
    }

    /**
     * removeIncompleteDownloads also strips the undownloaded entries out of the collection the
     * parent returns, not only out of the copy.
     */
    @Override
    protected List<Meditation> getMeditations() {
        return removeIncompleteDownloads(super.getMeditations());
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_fragment;
    }

}
