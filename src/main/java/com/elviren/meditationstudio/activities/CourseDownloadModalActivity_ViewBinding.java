/*
 * Connects CourseDownloadModalActivity's annotated fields to views in its layout and routes the
 * button's clicks to onConfirmClicked; unbind undoes both. The one-argument constructor searches
 * the window's decor view, so it only finds views after setContentView has run. A missing view or
 * a view of the wrong type makes the Utils lookups throw.
 */
package com.elviren.meditationstudio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class CourseDownloadModalActivity_ViewBinding implements Unbinder {
  private CourseDownloadModalActivity target;

  /**
   * Keeps the button view so unbind can detach its listener after the activity's fields have been
   * cleared.
   */
  private View view2131296310;

  @UiThread
  public CourseDownloadModalActivity_ViewBinding(CourseDownloadModalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDownloadModalActivity_ViewBinding(final CourseDownloadModalActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewContainer'", RelativeLayout.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", TextView.class);
    target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTeacherName'", TextView.class);
    target.mScribble = Utils.findRequiredViewAsType(source, R.id.scribble, "field 'mScribble'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    // One lookup serves both the mButton field and the click method; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onConfirmClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", TextView.class);
    view2131296310 = view;
    // The debouncing listener ignores a second click arriving before the first is handled, so
    // quick double taps call onConfirmClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDownloadModalActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewContainer = null;
    target.mCourseName = null;
    target.mTeacherName = null;
    target.mScribble = null;
    target.mContent = null;
    target.mButton = null;

    view2131296310.setOnClickListener(null);
    view2131296310 = null;
  }
}
