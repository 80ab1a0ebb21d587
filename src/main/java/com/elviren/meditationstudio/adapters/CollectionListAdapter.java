/*
 * Shows collections as rows in ascending sort_order. setItems copies the given list into
 * mCollections, sorts it and refreshes. Each holder's bindView reads its collection by position
 * and looks up the collection's theme in MSDatabaseHelper to color the row. It then sets a click
 * listener that starts CollectionDetailActivity with the collection and the theme packed in a
 * Bundle.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elviren.meditationstudio.activities.CollectionDetailActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Theme;
import com.elviren.meditationstudio.utils.ScribbleImageUtil;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcels;

/**
 * List of collections in sort_order, each row in its theme's color. A row click opens the
 * collection's detail screen.
 */
public class CollectionListAdapter extends BaseRecyclerAdapter<CollectionListAdapter.ViewHolder> {

    private final List<Collection> mCollections = new ArrayList<>();

    public CollectionListAdapter(final Context context) {
        super(context);
    }

    /**
     * The list is copied, so later changes to the caller's list don't reach the rows. A null list
     * leaves the adapter empty.
     */
    public void setItems(final List<Collection> collections) {
        mCollections.clear();
        if (collections != null) {
            mCollections.addAll(collections);
        }
        // Sorting is ascending by sort_order. For example, orders 3 and 1 give 3 - 1 = 2, which is
        // positive, so the collection with order 1 comes first. Collections.sort is stable, so
        // equal orders keep their input order.
        Collections.sort(mCollections, new Comparator<Collection>() {
            @Override
            public int compare(final Collection lhs, final Collection rhs) {
                return lhs.getSort_order() - rhs.getSort_order();
            }
        });
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.collection_container)
        View mContainer;

        @BindView(R.id.collection_image)
        ImageView mImage;

        @BindView(R.id.collection_name)
        TextView mName;

        @BindView(R.id.collection_meditations)
        TextView mMeditations;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(final int position) {
            final Collection collection = mCollections.get(position);
            // The theme's color string must be one Color.parseColor accepts, such as "#RRGGBB", or
            // binding the row throws.
            final Theme theme = MSDatabaseHelper.getInstance().getThemeByUId(collection.getTheme());
            // Null meditations count as zero. count is passed twice to getQuantityString: once to
            // pick the plural form and once as the format argument, so 1 gives the singular text
            // showing "1".
            final int count = collection.getMeditations() == null ? 0 : collection.getMeditations().size();
            mContainer.setBackgroundColor(Color.parseColor(theme.getColor()));
            ScribbleImageUtil.setImageAndPosition(getContext(), mImage, collection);
            mName.setText(collection.getName());
            mMeditations.setText(getContext().getResources().getQuantityString(R.plurals.collection_list_number_of_meditations, count, count));
            // The listener is set again on every bind because holders are reused. Each listener
            // captures the collection and theme of its latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both wrapped objects go into one Bundle, and that Bundle is stored under
                    // EXTRA_COLLECTION_DATA. The receiver must read the Bundle first and then its
                    // two entries.
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable(CollectionDetailActivity.EXTRA_COLLECTION_DATA, Parcels.wrap(collection));
                    bundle.putParcelable(CollectionDetailActivity.EXTRA_THEME_DATA, Parcels.wrap(theme));
                    final Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                    intent.putExtra(CollectionDetailActivity.EXTRA_COLLECTION_DATA, bundle);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return mCollections.size();
    }
}
