/*
 * Connects AboutPlayerFragment's five bound fields to views found by id in the inflated layout,
 * and clears them again on unbind. ButterKnife.bind in BaseFragment.onViewCreated creates it, and
 * BaseFragment.onDestroy calls unbind through the stored Unbinder.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elviren.meditationstudio.views.circularprogressfab.FabButton;
import com.meditationstudio.R;

public class AboutPlayerFragment_ViewBinding implements Unbinder {
  private AboutPlayerFragment target;

  @UiThread
  public AboutPlayerFragment_ViewBinding(AboutPlayerFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw
    // instead of leaving the field null.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mNumberOfMeditations = Utils.findRequiredViewAsType(source, R.id.number_of_meditations, "field 'mNumberOfMeditations'", TextView.class);
    target.mPlaybackControl = Utils.findRequiredViewAsType(source, R.id.playback_control, "field 'mPlaybackControl'", FabButton.class);
    target.mPlaybackTimer = Utils.findRequiredViewAsType(source, R.id.playback_timer, "field 'mPlaybackTimer'", TextView.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackgroundImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutPlayerFragment target = this.target;
    // target is cleared before the fields, so a second unbind fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs later must null-check
    // them, as the task's onPostExecute does.
    target.mName = null;
    target.mNumberOfMeditations = null;
    target.mPlaybackControl = null;
    target.mPlaybackTimer = null;
    target.mBackgroundImage = null;
  }
}
