/*
 * Binds TeacherInfoFragment's long-bio TextView from an inflated view and clears it on unbind.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class TeacherInfoFragment_ViewBinding implements Unbinder {
  private TeacherInfoFragment target;

  @UiThread
  public TeacherInfoFragment_ViewBinding(TeacherInfoFragment target, View source) {
    this.target = target;

    // Fails if teacher_bio_long is missing or is not a TextView; the quoted field name appears in
    // that error.
    target.mTeacherBioLong = Utils.findRequiredViewAsType(source, R.id.teacher_bio_long, "field 'mTeacherBioLong'", TextView.class);
  }

  /**
   * A second call throws, because target is nulled on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeacherInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeacherBioLong = null;
  }
}
