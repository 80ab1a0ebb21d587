/*
 * Lists the meditations that belong to one collection, coloured with that collection's theme,
 * inside the collection pager. initData unwraps the collection and theme after the base setup.
 * createAdapter and getMeditations then use both, and the extra menu item sorts by teacher.
 */
package com.elviren.meditationstudio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.elviren.meditationstudio.adapters.CollectionsMeditationAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Theme;
import com.meditationstudio.R;

import java.util.List;

import org.parceler.Parcels;

public class CollectionMeditationListFragment extends MeditationListFragment {
    private Collection mCollection;
    private Theme mTheme;

    /**
     * The theme is stored under the pager fragment's key and the collection under a literal key;
     * initData must read the same two keys.
     */
    public static CollectionMeditationListFragment getInstance(Collection collection, Theme theme) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("extra_collection", Parcels.wrap(collection));
        bundle.putParcelable(CollectionViewPagerFragment.EXTRA_ABOUT_COLLECTION_THEME, Parcels.wrap(theme));
        final CollectionMeditationListFragment fragment = new CollectionMeditationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Base initialisation runs first; the collection and theme are unwrapped afterwards.
        super.initData();

        mCollection = Parcels.unwrap(getArguments().getParcelable("extra_collection"));
        mTheme = Parcels.unwrap(getArguments().getParcelable(CollectionViewPagerFragment.EXTRA_ABOUT_COLLECTION_THEME));
    }

    @Override
    protected MeditationAdapter createAdapter() {
        // The theme colour is a string. Color.parseColor throws IllegalArgumentException when the
        // string is not a valid colour.
        return new CollectionsMeditationAdapter(getActivity(), mCollection, Color.parseColor(mTheme.getColor()));
    }

    @Override
    protected List<Meditation> getMeditations() {
        // Queries the database with the collection unwrapped in initData, so initData must have
        // run first.
        return MSDatabaseHelper.getInstance().getMeditationsForCollection(mCollection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sort_teacher) {
            // The teacher sort is handled here and consumed by returning true; every other item
            // goes to the base class.
            mMeditationAdapter.sortBy(MeditationAdapter.SORT_TYPE_TEACHER);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_collection_meditation_list_fragment;
    }
}
