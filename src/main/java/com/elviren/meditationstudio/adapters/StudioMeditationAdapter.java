/*
 * Studio list that accepts sort events, unlike its base, and saves each sort type it applies, so
 * the next StudioListAdapter constructor restores it.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.elviren.meditationstudio.utils.GlobalSettings;

public class StudioMeditationAdapter extends StudioListAdapter {

    public StudioMeditationAdapter(final Context context, final RecyclerView.AdapterDataObserver dataObserver) {
        super(context, dataObserver);

    }

    @Override
    public void sortBy(final int sortBy) {
        super.sortBy(sortBy);
        // Saved only after the base sort has been applied.
        GlobalSettings.getInstance().setStudioMeditationSortType(sortBy);
    }

    @Override
    public boolean shouldSort() {
        return true;
    }
}
