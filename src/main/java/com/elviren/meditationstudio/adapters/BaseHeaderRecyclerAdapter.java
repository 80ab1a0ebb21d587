package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviren.meditationstudio.models.HeaderRecyclerItem;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T with optional section headers. originalItems holds the plain list; items is what
 * is shown: each T wrapped, and while headers are on, a header before every run of items that
 * share a header value. Header rows use view type -10 (DividerDecoration relies on it).
 */
public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<BaseHeaderRecyclerAdapter.BaseHeaderHolder> {

    public static final int HEADER_VIEW_TYPE = -10;

    protected List<HeaderRecyclerItem> items = new ArrayList<>();
    protected List<T> originalItems = new ArrayList<>();
    private boolean mHeadersOn;

    public BaseHeaderRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the list first, so a subclass may pass originalItems itself. Null means empty.
     */
    public void setItems(List<T> newItems) {
        originalItems = newItems == null ? new ArrayList<T>() : new ArrayList<T>(newItems);
        buildItems();
        notifyDataSetChanged();
    }

    protected void insertHeaders() {
        mHeadersOn = true;
        buildItems();
        notifyDataSetChanged();
    }

    protected void setHeadersForRemoval() {
        mHeadersOn = false;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the headers from originalItems, only while headers are on. Does not notify.
     */
    protected void updateHeaders() {
        if (mHeadersOn) {
            buildItems();
        }
    }

    private void buildItems() {
        items = new ArrayList<>();
        String lastValue = null;
        for (T item : originalItems) {
            if (mHeadersOn) {
                String value = getHeaderValueForObject(item);
                if (value != null && !value.equals(lastValue)) {
                    items.add(new HeaderRecyclerItem(value, true));
                }
                lastValue = value;
            }
            items.add(new HeaderRecyclerItem(item, false));
        }
    }

    /**
     * Swaps in the item equal to the given one, in both lists. Returns its position in items or -1.
     */
    protected int replaceItem(T item) {
        int original = originalItems.indexOf(item);
        if (original != -1) {
            originalItems.set(original, item);
        }
        for (int i = 0; i < items.size(); i++) {
            HeaderRecyclerItem current = items.get(i);
            if (!current.isHeader() && item.equals(current.getObject())) {
                items.set(i, new HeaderRecyclerItem(item, false));
                return i;
            }
        }
        return -1;
    }

    public Object getItemAtPosition(int position) {
        return items.get(position).getObject();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? HEADER_VIEW_TYPE : getCustomItemViewType(position);
    }

    protected abstract int getCustomItemViewType(int position);

    protected abstract BaseHeaderHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract String getHeaderValueForObject(Object object);

    /**
     * The header layout: either a TextView itself or one holding a TextView with id header_text.
     */
    protected int getHeaderLayoutResId() {
        return R.layout.view_holder_header;
    }

    @Override
    public BaseHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutResId(), parent, false);
            return new HeaderHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHeaderHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract static class BaseHeaderHolder extends RecyclerView.ViewHolder {

        public BaseHeaderHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindView(int position);
    }

    private class HeaderHolder extends BaseHeaderHolder {

        private final TextView mText;

        HeaderHolder(View itemView) {
            super(itemView);
            mText = itemView instanceof TextView ? (TextView) itemView : (TextView) itemView.findViewById(R.id.header_text);
        }

        @Override
        public void bindView(int position) {
            Object value = getItemAtPosition(position);
            mText.setText(value == null ? "" : value.toString());
        }
    }
}
