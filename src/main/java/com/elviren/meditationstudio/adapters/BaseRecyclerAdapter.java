/*
 * Keeps the Context given at construction so that subclass adapters and their view holders can
 * inflate views, read resources and start activities through getContext().
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }
}
