/*
 * Fills OnboardingFragment's four view fields from the inflated layout and clears them again on
 * unbind. Because android.support.v4.R is imported, the bare R.id.icon and R.id.title refer to
 * support library ids, while description and main_image name the app's R explicitly.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  @UiThread
  public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails here rather than later.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, com.meditationstudio.R.id.description, "field 'mDescription'", TextView.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, com.meditationstudio.R.id.main_image, "field 'mMainImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mMainImage = null;
  }
}
