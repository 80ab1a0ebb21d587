/*
 * Connects a SettingsFragment to its views: the constructor looks up five views into the
 * fragment's fields and sets a click listener on twelve views, each listener calling one of the
 * fragment's click methods. Each clicked view is also kept in a field of this object so that
 * unbind can detach its listener later. unbind clears the fragment's view fields and those
 * listeners, and succeeds only once per binding.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind call is detected.
   */
  private SettingsFragment target;

  /**
   * Each of these twelve fields keeps one view that received a click listener, so unbind can
   * remove exactly those listeners.
   */
  private View view2131296646;

  private View view2131296648;

  private View view2131296651;

  private View view2131296464;

  private View view2131296465;

  private View view2131296466;

  private View view2131296467;

  private View view2131296470;

  private View view2131296471;

  private View view2131296469;

  private View view2131296468;

  private View view2131296650;

  /**
   * Views must be looked up and listeners set on the main thread.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.mDownloadSwitch = Utils.findRequiredViewAsType(source, R.id.settings_download_switch, "field 'mDownloadSwitch'", SwitchCompat.class);
    target.mSocialSwitch = Utils.findRequiredViewAsType(source, R.id.settings_social_switch, "field 'mSocialSwitch'", SwitchCompat.class);
    target.mGoogleFitSwitch = Utils.findRequiredViewAsType(source, R.id.settings_google_fit_switch, "field 'mGoogleFitSwitch'", SwitchCompat.class);
    target.mTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.settings_terms_and_conditions, "field 'mTermsAndConditions'", TextView.class);
    target.mAlertSpinner = Utils.findRequiredViewAsType(source, R.id.settings_alert_spinner, "field 'mAlertSpinner'", AppCompatSpinner.class);
    // Click bindings only require the view to exist, not a type; the view is stored before its
    // listener is set so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.settings_download_group, "method 'onDownloadGroupClicked'");
    view2131296646 = view;
    // DebouncingOnClickListener drops clicks that come in before the previous one has been
    // handled, so a quick double tap runs the fragment method once; for the download and social
    // rows this keeps the switch from flipping twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadGroupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_google_fit_group, "method 'onGoogleFitGroupClicked'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleFitGroupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_social_group, "method 'onSocialGroupClicked'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialGroupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_contact, "method 'onContactLinkClicked'");
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_facebook, "method 'onFacebookLinkClicked'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_help, "method 'onHelpLinkClicked'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_podcast, "method 'onPodcastLinkClicked'");
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPodcastLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_twitter, "method 'onTwitterLinkClicked'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_website, "method 'onWebsiteLinkClicked'");
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsiteLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_terms_of_service, "method 'onToSClicked'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToSClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_privacy_policy, "method 'onPrivacyPolicyClicked'");
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_oss, "method 'onOSSClicked'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOSSClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared right after this check, so the first call goes through and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.mDownloadSwitch = null;
    target.mSocialSwitch = null;
    target.mGoogleFitSwitch = null;
    target.mTermsAndConditions = null;
    target.mAlertSpinner = null;

    // Removing each listener drops the view's reference to the fragment through that listener, and
    // nulling the field releases the view from this object.
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
  }
}
