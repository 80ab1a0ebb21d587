/*
 * Shows meditations related to a collection. Both flags return true, so rows show a collection
 * name and use per-meditation coloring. The holder runs the base bind and then fills in the title
 * of the collection that the row's meditation belongs to, looked up in the database.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.view.View;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;

/**
 * Meditations related to a collection. They come from other collections, so each row keeps its
 * own color and shows its collection's name.
 */
public class CollectionRelatedMeditationAdapter extends MeditationAdapter {

    public CollectionRelatedMeditationAdapter(final Context context) {
        super(context);
    }

    public class ViewHolder extends MeditationAdapter.ViewHolder {
        public ViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final int position) {
            // The base bind runs first, so the looked-up collection title is the text the row ends
            // with.
            super.bindView(position);
            mCollectionName.setText(MSDatabaseHelper.getInstance().getCollectionTitleForMeditation((Meditation) getItemAtPosition(position)));
        }
    }

    @Override
    protected ViewHolder getViewHolder(final View view) {
        // The base adapter creates rows through this hook, so every row uses the holder above.
        return new ViewHolder(view);
    }

    @Override
    protected boolean isCollectionNameVisible() {
        return true;
    }

    @Override
    protected boolean usesVariousMeditationColoring() {
        return true;
    }
}
