/*
 * Connects the two buttons of OnboardingFirstCourseFragment's layout to its click methods. The
 * constructor finds each view by id, failing if the view is missing, and attaches a Butter Knife
 * DebouncingOnClickListener that forwards to onMaybeLaterClicked or onStartCourseClicked. unbind
 * detaches both listeners and drops every reference.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class OnboardingFirstCourseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also serves as the already-unbound flag.
   */
  private OnboardingFirstCourseFragment target;

  private View buttonMaybeLater;
  private View buttonStartCourse;

  @UiThread
  public OnboardingFirstCourseFragment_ViewBinding(final OnboardingFirstCourseFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_maybe_later, "method 'onMaybeLaterClicked'");
    buttonMaybeLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaybeLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_start_course, "method 'onStartCourseClicked'");
    buttonStartCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCourseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind is rejected with an exception instead of silently clearing views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonMaybeLater.setOnClickListener(null);
    buttonMaybeLater = null;
    buttonStartCourse.setOnClickListener(null);
    buttonStartCourse = null;
  }
}
