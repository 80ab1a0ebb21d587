/*
 * Subclass binder that adds the required appBarLayout lookup for ChooseMeditationActivity on top
 * of the base bindings.
 */
package com.elviren.meditationstudio.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.meditationstudio.R;

public class ChooseMeditationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseMeditationActivity target;

  @UiThread
  public ChooseMeditationActivity_ViewBinding(ChooseMeditationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseMeditationActivity_ViewBinding(ChooseMeditationActivity target, View source) {
    // The base binder sets the toolbar, custom title and BaseActivity's own appBarLayout field
    // first.
    super(target, source);

    this.target = target;

    // Sets the subclass's shadowing field; missing this view makes binding throw.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  /**
   * Clears the subclass field first, then the base fields through super.unbind().
   */
  @Override
  public void unbind() {
    ChooseMeditationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;

    super.unbind();
  }
}
