/*
 * View binder for BaseActivity that looks up its three view fields and clears them again on
 * unbind. The toolbar is a required view, while the custom title and app bar may be missing and
 * are then left null.
 */
package com.elviren.meditationstudio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Without a source view, the activity's decor view is used as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // A missing toolbar makes this lookup throw, while the two optional lookups below return null
    // instead.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCustomTitle = Utils.findOptionalViewAsType(source, R.id.title_custom, "field 'mCustomTitle'", TextView.class);
    target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCustomTitle = null;
    target.appBarLayout = null;
  }
}
