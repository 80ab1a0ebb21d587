package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elviren.meditationstudio.models.Meditation;

/**
 * Studio course meditations to schedule. A tap on a row returns its meditation to the caller of
 * ChooseMeditationActivity.
 */
public class ChooseCourseMeditationAdapter extends StudioCourseMeditationAdapter {

    public ChooseCourseMeditationAdapter(final Context context) {
        // StudioListAdapter registers the observer, which must not be null.
        super(context, new RecyclerView.AdapterDataObserver() {
        });
    }

    public class ViewHolder extends StudioCourseMeditationAdapter.ViewHolder {
        public ViewHolder(final View parent) {
            super(parent);
        }

        @Override
        protected void handleFabClick(final Meditation meditation) {
            ChooseMeditationAdapter.chooseMeditation(getContext(), meditation);
        }
    }

    @Override
    protected StudioListAdapter.ViewHolder getViewHolder(final View view) {
        return new ViewHolder(view);
    }
}
