/*
 * Binds the four extra row views of a studio list holder onto its fields after the base binding
 * has run, and clears them again on unbind. Each lookup fails at once if the inflated row lacks
 * the view or it has the wrong type.
 */
package com.elviren.meditationstudio.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meditationstudio.R;

public class StudioListAdapter$ViewHolder_ViewBinding extends MeditationAdapter$ViewHolder_ViewBinding {
    private StudioListAdapter.ViewHolder target;

    @UiThread
    public StudioListAdapter$ViewHolder_ViewBinding(StudioListAdapter.ViewHolder target, View source) {
        // The base binding runs first, so the inherited row views are set before these four.
        super(target, source);

        this.target = target;

        target.mDeleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'mDeleteIcon'", ImageView.class);
        target.mUndoContainer = Utils.findRequiredViewAsType(source, R.id.undo_container, "field 'mUndoContainer'", RelativeLayout.class);
        target.mUndo = Utils.findRequiredViewAsType(source, R.id.undo, "field 'mUndo'", TextView.class);
        target.mSessionCollectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_session_collection_title, "field 'mSessionCollectionTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        StudioListAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeleteIcon = null;
        target.mUndoContainer = null;
        target.mUndo = null;
        target.mSessionCollectionTitle = null;

        // This class's fields are cleared before the base ones, the reverse of the order they were
        // bound in.
        super.unbind();
    }
}
