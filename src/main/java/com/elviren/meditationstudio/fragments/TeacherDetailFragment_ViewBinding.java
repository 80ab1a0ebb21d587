/*
 * Binds TeacherDetailFragment's short-bio TextView and headshot ImageView from an inflated view,
 * and clears both again on unbind.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class TeacherDetailFragment_ViewBinding implements Unbinder {
  private TeacherDetailFragment target;

  /**
   * Each findRequiredViewAsType call fails if the id is absent or the view has another type; the
   * quoted field name is used in that error.
   */
  @UiThread
  public TeacherDetailFragment_ViewBinding(TeacherDetailFragment target, View source) {
    this.target = target;

    target.mShortBio = Utils.findRequiredViewAsType(source, R.id.teacher_short_bio, "field 'mShortBio'", TextView.class);
    target.mHeadshot = Utils.findRequiredViewAsType(source, R.id.teacher_headshot, "field 'mHeadshot'", ImageView.class);
  }

  /**
   * Unbinding works once: target is nulled first, so a second call throws, and both view fields
   * are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeacherDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShortBio = null;
    target.mHeadshot = null;
  }
}
