/*
 * Wires and clears the four view fields of a CollectionListAdapter.ViewHolder. The constructor
 * looks each view up by id in the row view and assigns it to the holder, and unbind sets all four
 * back to null. The required-view lookups throw when an id is missing or its view has the wrong
 * type, so the row layout must contain all four ids.
 */
package com.elviren.meditationstudio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class CollectionListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollectionListAdapter.ViewHolder target;

    @UiThread
    public CollectionListAdapter$ViewHolder_ViewBinding(CollectionListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredView(source, R.id.collection_container, "field 'mContainer'");
        target.mImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'mImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.collection_name, "field 'mName'", TextView.class);
        target.mMeditations = Utils.findRequiredViewAsType(source, R.id.collection_meditations, "field 'mMeditations'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionListAdapter.ViewHolder target = this.target;
        // A second unbind throws. target is cleared before the fields so that this binding no
        // longer holds the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mImage = null;
        target.mName = null;
        target.mMeditations = null;
    }
}
