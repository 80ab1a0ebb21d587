package com.elviren.meditationstudio.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elviren.meditationstudio.activities.ChooseMeditationActivity;
import com.elviren.meditationstudio.models.Meditation;

import org.parceler.Parcels;

/**
 * Studio meditations to schedule. A tap on a row returns its meditation to the caller of
 * ChooseMeditationActivity.
 */
public class ChooseMeditationAdapter extends StudioMeditationAdapter {

    public ChooseMeditationAdapter(final Context context) {
        // StudioListAdapter registers the observer, which must not be null.
        super(context, new RecyclerView.AdapterDataObserver() {
        });
    }

    /**
     * Sets the meditation as the result of the hosting ChooseMeditationActivity and finishes it.
     */
    static void chooseMeditation(final Context context, final Meditation meditation) {
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra(ChooseMeditationActivity.EXTRA_MEDITATION, Parcels.wrap(meditation));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public class ViewHolder extends StudioListAdapter.ViewHolder {
        public ViewHolder(final View parent) {
            super(parent);
        }

        @Override
        protected void handleFabClick(final Meditation meditation) {
            chooseMeditation(getContext(), meditation);
        }
    }

    @Override
    protected StudioListAdapter.ViewHolder getViewHolder(final View view) {
        return new ViewHolder(view);
    }
}
