/*
 * Connects a MeditationAdapter.ViewHolder's six widget fields to views found in its row layout,
 * and later clears them. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType, which fails when a view is absent or has another type. unbind
 * nulls the same six fields and is meant to run once per binding.
 */
package com.elviren.meditationstudio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elviren.meditationstudio.views.CircleImageView;
import com.elviren.meditationstudio.views.circularprogressfab.FabButton;
import com.meditationstudio.R;

@SuppressWarnings("ALL")
public class MeditationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeditationAdapter.ViewHolder target;

  @UiThread
  public MeditationAdapter$ViewHolder_ViewBinding(MeditationAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind can reach the same fields the constructor filled.
    this.target = target;

    target.mViewContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewContainer'", ViewGroup.class);
    target.mSessionTitle = Utils.findRequiredViewAsType(source, R.id.tv_session_title, "field 'mSessionTitle'", TextView.class);
    target.mSessionTechniqueAndTime = Utils.findRequiredViewAsType(source, R.id.tv_session_technique_and_time, "field 'mSessionTechniqueAndTime'", TextView.class);
    target.mCollectionName = Utils.findRequiredViewAsType(source, R.id.tv_session_collection_title, "field 'mCollectionName'", TextView.class);
    target.mProgressRingView = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'mProgressRingView'", FabButton.class);
    target.mTeacherImage = Utils.findRequiredViewAsType(source, R.id.teacher_image, "field 'mTeacherImage'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeditationAdapter.ViewHolder target = this.target;
    // A second unbind call reaches this throw, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so this check guards every later call.
    this.target = null;

    target.mViewContainer = null;
    target.mSessionTitle = null;
    target.mSessionTechniqueAndTime = null;
    target.mCollectionName = null;
    target.mProgressRingView = null;
    target.mTeacherImage = null;
  }
}
