/*
 * Looks up this fragment's pager and close button in the inflated view and assigns them, layered
 * on top of the base player bindings. The constructor fills the fields and unbind clears them
 * before the base class clears its own.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.meditationstudio.R;

@SuppressWarnings("UnusedDeclaration")
public class CollectionAboutPlayerFragment_ViewBinding extends AboutPlayerFragment_ViewBinding {
    private CollectionAboutPlayerFragment target;

    @UiThread
    public CollectionAboutPlayerFragment_ViewBinding(CollectionAboutPlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // so layout mistakes fail at bind time.
        target.mPlayerViewPager = Utils.findRequiredViewAsType(source, R.id.player_view_pager, "field 'mPlayerViewPager'", ViewPager.class);
        target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        CollectionAboutPlayerFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerViewPager = null;
        target.mCloseButton = null;

        // Subclass fields are cleared first, then the base clears the shared ones.
        super.unbind();
    }
}
