/*
 * Shows the app's settings screen: switches and a spinner backed by GlobalSettings, links that
 * open mail, web pages or a license dialog, and a Google Fit switch driven through the app
 * EventBus. initViews reads each stored value into its view, and each click handler or spinner
 * callback writes the new value straight back to GlobalSettings, so the views themselves are the
 * only state kept here. The Google Fit row is the exception: clicks are passed to the host
 * SettingsActivity, and after initViews sets its first value the switch moves only when a
 * GoogleFitToggledEvent arrives. The event subscription opened in initViews is closed in
 * onDestroy.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.franmontiel.attributionpresenter.AttributionPresenter;
import com.franmontiel.attributionpresenter.entities.Attribution;
import com.franmontiel.attributionpresenter.entities.Library;
import com.franmontiel.attributionpresenter.entities.License;
import com.elviren.meditationstudio.activities.SettingsActivity;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.GoogleFitToggledEvent;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import java.util.Arrays;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A settings list
 */
public class SettingsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.settings_download_switch) SwitchCompat mDownloadSwitch;
    @BindView(R.id.settings_social_switch) SwitchCompat mSocialSwitch;
    @BindView(R.id.settings_google_fit_switch) SwitchCompat mGoogleFitSwitch;
    @BindView(R.id.settings_terms_and_conditions) TextView mTermsAndConditions;
    @BindView(R.id.settings_alert_spinner) AppCompatSpinner mAlertSpinner;

    /**
     * Subscription to the EventBus stream, opened by initEventBus and released in onDestroy so
     * events stop reaching this fragment once it is destroyed.
     */
    private Subscription mSubscription;

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    void initViews() {
        // LinkMovementMethod makes link spans in the terms text respond to taps; without it the
        // links would render but not open.
        mTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsAndConditions.setClickable(true);

        // Spinner entries come from R.array.alert_values, so a spinner position is an index into
        // that array, and the stored position is restored as that index on the next line.
        mAlertSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, Arrays.asList(getResources().getStringArray(R.array.alert_values))));
        mAlertSpinner.setSelection(GlobalSettings.getInstance().getScheduledClassAlertPosition());
        // The listener is attached after the stored position is restored, and onItemSelected then
        // saves whatever index the user picks, e.g. choosing the third entry stores 2.
        mAlertSpinner.setOnItemSelectedListener(this);

        mDownloadSwitch.setChecked(GlobalSettings.getInstance().shouldDownloadNextCourse());
        mSocialSwitch.setChecked(GlobalSettings.getInstance().shouldShareSocial());

        // The switch shows on only when the stored Google Fit state equals GOOGLE_FIT_ENABLED; any
        // other state value leaves it off.
        mGoogleFitSwitch.setChecked(GlobalSettings.getInstance().getGoogleFitState() == GlobalSettings.GOOGLE_FIT_ENABLED);

        // Subscribing here lets the Google Fit switch follow later toggles for as long as the
        // fragment lives.
        initEventBus();
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    protected void initEventBus(){
        // Every event on the bus reaches this callback; only GoogleFitToggledEvent is acted on and
        // all other event types are ignored.
        mSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o instanceof GoogleFitToggledEvent) {
                    GoogleFitToggledEvent event = (GoogleFitToggledEvent) o;
                    // The event's toggled flag is the only source of later changes to this switch,
                    // because onGoogleFitGroupClicked does not change it itself.
                    mGoogleFitSwitch.setChecked(event.toggled);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the subscription from initEventBus so the callback no longer touches
        // mGoogleFitSwitch after the fragment is gone.
        mSubscription.unsubscribe();
    }

    @OnClick(R.id.settings_download_group)
    public void onDownloadGroupClicked(){
        // Clicking anywhere on the row flips the switch and then saves its new checked state, e.g.
        // off becomes on and setShouldDownloadNextCourse(true) is stored.
        mDownloadSwitch.toggle();
        GlobalSettings.getInstance().setShouldDownloadNextCourse(mDownloadSwitch.isChecked());
    }

    @OnClick(R.id.settings_google_fit_group)
    public void onGoogleFitGroupClicked(){
        // The switch's current state picks the request: checked asks the activity to disable
        // Google Fit, unchecked asks it to enable it. The switch is left as is here and only
        // changes when a GoogleFitToggledEvent arrives; the cast requires the host to be a
        // SettingsActivity.
        if (mGoogleFitSwitch.isChecked()){
            ((SettingsActivity)getActivity()).disableGoogleFit();
        } else {
            ((SettingsActivity)getActivity()).enableGoogleFit();
        }

    }

    @OnClick(R.id.settings_social_group)
    public void onSocialGroupClicked(){
        // Same toggle-then-save order as the download row, persisting to the social sharing
        // setting.
        mSocialSwitch.toggle();
        GlobalSettings.getInstance().setShouldShareSocial(mSocialSwitch.isChecked());
    }

    @OnClick(R.id.link_contact)
    public void onContactLinkClicked(){
        // ACTION_SENDTO with a mailto URI is handled by email apps; the address comes from a
        // string resource and the body is the device summary built by getInfoAboutDevice.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",getString(R.string.settings_link_contact_us_email), null));
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_contact_subject));
        i.putExtra(Intent.EXTRA_TEXT, getInfoAboutDevice());
        i.putExtra(Intent.EXTRA_EMAIL, getString(R.string.settings_link_contact_us_email));
        // Wrapping the intent in a chooser lets the user pick a mail app each time instead of
        // using a default.
        startActivity(Intent.createChooser(i, "Send email..."));
    }

    /**
     * Each link handler below passes a URL string resource to openWebpage; only the resource
     * differs between them.
     */
    @OnClick(R.id.link_facebook)
    public void onFacebookLinkClicked(){
        openWebpage(getString(R.string.settings_link_facebook_url));
    }

    @OnClick(R.id.link_help)
    public void onHelpLinkClicked(){
        openWebpage(getString(R.string.settings_link_help_url));
    }

    @OnClick(R.id.link_podcast)
    public void onPodcastLinkClicked(){
        openWebpage(getString(R.string.settings_link_podcast_url));
    }

    @OnClick(R.id.link_twitter)
    public void onTwitterLinkClicked(){
        openWebpage(getString(R.string.settings_link_twitter_url));
    }

    @OnClick(R.id.link_website)
    public void onWebsiteLinkClicked(){
        openWebpage(getString(R.string.settings_link_website_url));
    }

    @OnClick(R.id.link_terms_of_service)
    public void onToSClicked(){
        openWebpage(getString(R.string.settings_link_tos_url));
    }

    @OnClick(R.id.link_privacy_policy)
    public void onPrivacyPolicyClicked(){
        openWebpage(getString(R.string.settings_link_privacy_policy_url));
    }

    @OnClick(R.id.settings_oss)
    public void onOSSClicked(){
        new AttributionPresenter.Builder(getActivity())
                .addAttributions(
                        new Attribution.Builder("AttributionPresenter")
                                .addCopyrightNotice("Copyright 2017 Alex Sample")
                                .addLicense(License.APACHE)
                                .setWebsite("https://code.example/alexsample/AttributionPresenter")
                                .build(),
                        new Attribution.Builder("Appcompat")
                                .addCopyrightNotice("Copyright 2005-2013 The Android Open Source Project")
                                .addLicense(License.APACHE)
                                .setWebsite("https://android.googlesource.com/platform/frameworks/support/+/master/v7/appcompat")
                                .build(),
                        new Attribution.Builder("RecyclerView")
                                .addCopyrightNotice("Copyright 2005-2013 The Android Open Source Project")
                                .addLicense(License.APACHE)
                                .setWebsite("https://android.googlesource.com/platform/frameworks/support/+/master/v7/recyclerview")
                                .build(),
                        new Attribution.Builder("Support (v13)")
                                .addCopyrightNotice("Copyright 2005-2013 The Android Open Source Project")
                                .addLicense(License.APACHE)
                                .setWebsite("https://android.googlesource.com/platform/frameworks/support/+/master/v13")
                                .build(),
                        new Attribution.Builder("Support Annotations")
                                .addCopyrightNotice("Copyright 2005-2013 The Android Open Source Project")
                                .addLicense(License.APACHE)
                                .setWebsite("https://android.googlesource.com/platform/frameworks/support/+/master/annotations")
                                .build(),
                        new Attribution.Builder("Media Router (v7)")
                                .addCopyrightNotice("Copyright 2005-2013 The Android Open Source Project")
                                .addLicense(License.APACHE)
                                .setWebsite("https://android.googlesource.com/platform/frameworks/support/+/master/v7/mediarouter")
                                .build(),
                        new Attribution.Builder("Design")
                                .addCopyrightNotice("Copyright 2005-2013 The Android Open Source Project")
                                .addLicense(License.APACHE)
                                .setWebsite("https://android.googlesource.com/platform/frameworks/support/+/master/design")
                                .build(),
                        new Attribution.Builder("Calligraphy")
                                .addCopyrightNotice("Copyright 2013 Sam Placeholder")
                                .addLicense(License.APACHE)
                                .setWebsite("https://code.example/samplaceholder/Calligraphy")
                                .build(),
                        new Attribution.Builder("Parceler")
                                .addCopyrightNotice("Copyright 2011-2015 Robin Example")
                                .addLicense(License.APACHE)
                                .setWebsite("https://code.example/robinexample/parceler")
                                .build(),
                        new Attribution.Builder("Material Dialogs")
                                .addCopyrightNotice("Copyright 2014-2016 Jordan Demo")
                                .addLicense(License.MIT)
                                .setWebsite("https://code.example/jordandemo/material-dialogs")
                                .build(),
                        new Attribution.Builder("Material CalendarView")
                                .addCopyrightNotice("Copyright 2017 Prolific Interactive")
                                .addLicense(License.MIT)
                                .setWebsite("https://github.com/prolificinteractive/material-calendarview")
                                .build(),
                        new Attribution.Builder("Stetho")
                                .addCopyrightNotice("Copyright 2015 Facebook, Inc.")
                                .addLicense(License.BSD_2)
                                .setWebsite("https://github.com/facebook/stetho")
                                .build()
                )
                .addAttributions(
                        Library.BUTTER_KNIFE,
                        Library.GSON,
                        Library.PICASSO,
                        Library.RX_ANDROID,
                        Library.RX_JAVA
                )
                .build()
                .showDialog("Open Source Libraries");
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, usually a browser; Uri.parse does
     * not validate, so the string resources must hold full URLs with a scheme.
     */
    private void openWebpage(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Builds the plain-text device summary placed in the contact email body: four "label: value"
     * lines whose labels come from string resources.
     */
    public String getInfoAboutDevice() {

        String manufacturer = Build.MANUFACTURER;
        // Capitalizes only the first character and keeps the rest as given, e.g. "xyz" becomes
        // "Xyz".
        String capitalizedManufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
        String model = Build.MODEL;

        // The reported version is this fixed string, so it has to be edited by hand whenever the
        // app version changes.
        String appVersion = "1.0.7";

        // Build.VERSION.SDK is the API level as a string, e.g. "23", not the release name.
        String deviceOS = Build.VERSION.SDK;
        String deviceMfg = capitalizedManufacturer;
        String deviceModel = model;

        String texts = "";
        texts += "\n" + getString(R.string.settings_app_version) + ": " + appVersion;
        texts += "\n" + getString(R.string.settings_device_os) + ": " + deviceOS;
        texts += "\n" + getString(R.string.settings_device_manufacturer) + ": " + deviceMfg;
        texts += "\n" + getString(R.string.settings_device_model) + ": " + deviceModel;

        // Each line already starts with a newline and one more is prepended, so the result begins
        // "\n\n" followed by the app version line, leaving space above the summary in the email
        // body.
        return "\n" + texts;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Saves the raw spinner index, which initViews later passes back to setSelection.
        GlobalSettings.getInstance().setScheduledClassAlertPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
