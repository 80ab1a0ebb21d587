/*
 * Butter Knife view binding for PlayerFragment. The constructor looks up each bound id in the
 * given root view and assigns it to the matching fragment field, and unbind sets those fields back
 * to null.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elviren.meditationstudio.views.player.CircularSeekBar;
import com.meditationstudio.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or has the wrong type; the quoted
   * field name appears in that error.
   */
  @UiThread
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    target.mCircularSeekbar = Utils.findRequiredViewAsType(source, R.id.circular_seek_bar, "field 'mCircularSeekbar'", CircularSeekBar.class);
    target.mMixerContainer = Utils.findRequiredViewAsType(source, R.id.mixer_container, "field 'mMixerContainer'", RelativeLayout.class);
    target.mBackgroundSoundImage = Utils.findRequiredViewAsType(source, R.id.background_sound_image, "field 'mBackgroundSoundImage'", ImageView.class);
    target.mMixerSeekBarContainer = Utils.findRequiredViewAsType(source, R.id.mixer_seekbar_container, "field 'mMixerSeekBarContainer'", LinearLayout.class);
    target.mMixerSeekbar = Utils.findRequiredViewAsType(source, R.id.mixer_seekbar, "field 'mMixerSeekbar'", AppCompatSeekBar.class);
    target.mTeacherImage = Utils.findRequiredViewAsType(source, R.id.teacher_image, "field 'mTeacherImage'", ImageView.class);
    target.mTimerText = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'mTimerText'", TextView.class);
    // The cover needs no particular type, so it is fetched as a plain View without a type check.
    target.mFadedAwayCover = Utils.findRequiredView(source, R.id.faded_away_cover, "field 'mFadedAwayCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind throws; the target is cleared first so the binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets PlayerFragment's null checks detect calls made after its
    // view is gone.
    target.mCircularSeekbar = null;
    target.mMixerContainer = null;
    target.mBackgroundSoundImage = null;
    target.mMixerSeekBarContainer = null;
    target.mMixerSeekbar = null;
    target.mTeacherImage = null;
    target.mTimerText = null;
    target.mFadedAwayCover = null;
  }
}
