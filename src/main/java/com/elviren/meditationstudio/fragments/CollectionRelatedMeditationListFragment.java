/*
 * Lists meditations related to one collection, the second tab of the collection pager. Only the
 * collection is passed in; the database chooses the related meditations, and the adapter gets
 * neither collection nor colour.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;

import com.elviren.meditationstudio.adapters.CollectionRelatedMeditationAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Meditation;

import java.util.List;

import org.parceler.Parcels;

public class CollectionRelatedMeditationListFragment extends MeditationListFragment {
    public static final String EXTRA_ABOUT_COLLECTION_THEME = "extra_about_collection_theme";
    /**
     * Same key string as the other collection fragments use, but private to this class.
     */
    private static final String EXTRA_COLLECTION = "extra_collection";
    private Collection mCollection;

    public static CollectionRelatedMeditationListFragment getInstance(Collection collection) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_COLLECTION, Parcels.wrap(collection));
        final CollectionRelatedMeditationListFragment fragment = new CollectionRelatedMeditationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Base setup first, then the collection used by getMeditations.
        super.initData();

        mCollection = Parcels.unwrap(getArguments().getParcelable(EXTRA_COLLECTION));
    }

    @Override
    protected List<Meditation> getMeditations() {
        // Needs mCollection from initData.
        return MSDatabaseHelper.getInstance().getRelatedMeditationsForCollection(mCollection);
    }

    @Override
    protected MeditationAdapter createAdapter() {
        // Only the activity is passed to the adapter.
        return new CollectionRelatedMeditationAdapter(getActivity());
    }
}
