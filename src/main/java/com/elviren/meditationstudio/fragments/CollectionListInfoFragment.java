/*
 * Shows the fixed collection-list info layout; with no data and an empty initViews, the layout
 * alone provides the content.
 */
package com.elviren.meditationstudio.fragments;

import com.meditationstudio.R;

public class CollectionListInfoFragment extends BaseFragment {

    public static CollectionListInfoFragment getInstance() {
        return new CollectionListInfoFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_collection_list_info;
    }

    @Override
    void initViews() {
        /*no-op*/
    }
}
