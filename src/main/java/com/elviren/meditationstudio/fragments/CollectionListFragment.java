/*
 * Lists every collection stored in the database, using the shared recycler-view base. It also adds
 * an info menu entry that opens the collection info screen.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Intent;
import android.view.MenuItem;

import com.elviren.meditationstudio.activities.CollectionListInfoActivity;
import com.elviren.meditationstudio.adapters.CollectionListAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.meditationstudio.R;

import java.util.List;

public class CollectionListFragment extends RecyclerViewFragment {
    private CollectionListAdapter mAdapter;

    public static CollectionListFragment getInstance() {
        return new CollectionListFragment();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CollectionListAdapter(getActivity());

        // Reads all collections synchronously on the calling thread before the adapter is
        // attached.
        final List<Collection> allCollections = MSDatabaseHelper.getInstance().getAllCollectionsFromReadableDatabase();

        mAdapter.setItems(allCollections);
        mRecyclerView.setAdapter(mAdapter);

        // The recycler is shown only when at least one collection loaded; this method shows no
        // empty text.
        if (mAdapter.getItemCount() != 0) {
            showRecyclerView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item starts an activity but still falls through to the superclass result rather
        // than returning true.
        if (item.getItemId() == R.id.menu_collection_info) {
            startActivity(new Intent(getActivity(), CollectionListInfoActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_info_collection_list_fragment;
    }

    @Override
    protected boolean shouldCreateDecorator() {
        // true asks the base to add its item decorator to the list.
        return true;
    }
}
