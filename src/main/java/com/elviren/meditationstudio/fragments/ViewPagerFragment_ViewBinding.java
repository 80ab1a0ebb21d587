/*
 * Butter Knife binding for ViewPagerFragment: the constructor finds the tab layout and the pager
 * in the source view by id and writes them into the fragment's fields, failing if either view is
 * missing or has the wrong type; unbind clears those fields and releases the fragment.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elviren.meditationstudio.views.CustomFontTabLayout;
import com.elviren.meditationstudio.views.LockableViewPager;
import com.meditationstudio.R;

public class ViewPagerFragment_ViewBinding implements Unbinder {
  private ViewPagerFragment target;

  @UiThread
  public ViewPagerFragment_ViewBinding(ViewPagerFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabLayout'", CustomFontTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", LockableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewPagerFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}
