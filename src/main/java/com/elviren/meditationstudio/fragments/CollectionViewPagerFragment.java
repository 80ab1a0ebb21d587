/*
 * Hosts a collection's tabs: its own meditations, then related meditations, with tab colours from
 * the collection theme. onCreate registers this fragment as the pager callback and unwraps the
 * arguments. The base later calls initViewPagerFragments to build the tabs.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.os.Bundle;

import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Theme;
import com.meditationstudio.R;

import java.util.LinkedHashMap;

import org.parceler.Parcels;

public class CollectionViewPagerFragment extends ViewPagerFragment implements ViewPagerFragment.ViewPagerCallback {
    public static final String EXTRA_ABOUT_COLLECTION_THEME = "extra_about_collection_theme";
    private static final String EXTRA_COLLECTION = "extra_collection";
    private Collection mCollection;
    private Theme mTheme;

    public static CollectionViewPagerFragment getInstance(Collection collection, Theme theme) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_COLLECTION, Parcels.wrap(collection));
        bundle.putParcelable(EXTRA_ABOUT_COLLECTION_THEME, Parcels.wrap(theme));
        final CollectionViewPagerFragment fragment = new CollectionViewPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViewPagerFragments(ViewPagerFragment viewPagerFragment) {
        // LinkedHashMap keeps insertion order, so the Meditations tab comes before Related. The
        // keys are tab titles, so two equal titles would collapse into one tab.
        final LinkedHashMap<String, Fragment> tabs = new LinkedHashMap<>();

        tabs.put(getResources().getString(R.string.meditations), CollectionMeditationListFragment.getInstance(mCollection, mTheme));
        tabs.put(getResources().getString(R.string.related), CollectionRelatedMeditationListFragment.getInstance(mCollection));

        // The colour is applied before the tabs are passed to the base.
        setTabsPrimaryColor(mTheme.getColor());
        setTabs(tabs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViewPagerFragments reads mCollection and mTheme, so the arguments must be unwrapped
        // before the base invokes this callback.
        setViewPagerCallback(this);

        mCollection = Parcels.unwrap(getArguments().getParcelable(EXTRA_COLLECTION));
        mTheme = Parcels.unwrap(getArguments().getParcelable(EXTRA_ABOUT_COLLECTION_THEME));
    }
}
