package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class TeacherMeditationAdapter extends CollectionsMeditationAdapter {

    public class ViewHolder extends MeditationAdapter.ViewHolder {
        public ViewHolder(final View parent) {
            super(parent);
        }

        @Override
        public void bindView(final int position) {
            super.bindView(position);
            final Meditation item = (Meditation)getItemAtPosition(position);
            // A collection that cannot be found (or a missing collection id) throws from the
            // database helper. It is logged, and the collection name is left as the base bind set it.
            try {
                final Collection collection = MSDatabaseHelper.getInstance().getCollectionById(item.getCollectionId());
                mCollectionName.setText(collection.getName());
            }
            catch (final IllegalStateException | IllegalArgumentException e) {
                final String errorMessage = "Unable to find meditation in collectionMap " + item.unique_id + " " + item.name;
                Timber.e(e, errorMessage);
                // Crashlytics is used only once Fabric is initialized.
                if (Fabric.isInitialized()) {
                    Crashlytics.log(errorMessage);
                    Crashlytics.logException(e);
                }
            }
        }

        @Override
        protected boolean shouldDisplayTeacher() {
            // Rows here never show the teacher.
            return false;
        }
    }

    public TeacherMeditationAdapter(final Context context) {
        super(context);
        // This list sorts by collection by default.
        mCurrentSortType = SORT_TYPE_COLLECTION;
    }

    @Override
    protected boolean isCollectionNameVisible() {
        // The collection name is visible only when sorted by type or duration.
        return mCurrentSortType == SORT_TYPE_TYPE || mCurrentSortType == SORT_TYPE_DURATION;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.view_holder_grey_header;
    }

    @Override
    protected boolean usesVariousMeditationColoring() {
        return true;
    }
}
