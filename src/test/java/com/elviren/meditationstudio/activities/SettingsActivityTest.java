/*
 * Drives the settings screen end to end under Robolectric. It opens the screen from the main menu,
 * changes choices, then reopens it to check that those choices persist in GlobalSettings. It also
 * checks the intent or dialog each link row starts. The static helpers are shared steps, and each
 * one that touches the UI idles the main looper afterward so posted work has run before the next
 * assertion.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsActivityTest extends AppTestBase {

    /** Starts the launcher screen, onboarding already seen. */
    static Activity launch() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        return LauncherTest.startLauncher();
    }

    static Activity openSettings() throws Exception {
        Activity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_main_settings);
        // The menu click only records the started intent. The settings activity is then built from
        // that same intent so any extras it carries reach the screen, and the class check fails
        // fast if the menu item targets another screen.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets work the click posted finish, so callers can assert on saved
        // settings and started intents right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAreSavedAndShownAgainAndRowsOpenTheirTargets() throws Exception {
        Activity settings = openSettings();
        // The download switch starts checked. Tapping each group row, not the switch itself, is
        // expected to leave its switch off, as the GlobalSettings checks below show.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.settings_download_switch)).isChecked());
        tap(settings, R.id.settings_download_group);
        tap(settings, R.id.settings_social_group);
        ((AppCompatSpinner) settings.findViewById(R.id.settings_alert_spinner)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GlobalSettings.getInstance().shouldDownloadNextCourse());
        assertFalse(GlobalSettings.getInstance().shouldShareSocial());
        assertEquals(4, GlobalSettings.getInstance().getScheduledClassAlertPosition());

        // A second, separate activity instance must show the saved values, proving they come from
        // stored settings rather than from the first screen's views.
        Activity reopened = openSettings();
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.settings_download_switch)).isChecked());
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.settings_social_switch)).isChecked());
        assertEquals(4, ((AppCompatSpinner) reopened.findViewById(R.id.settings_alert_spinner)).getSelectedItemPosition());
        assertEquals(4, GlobalSettings.getInstance().getScheduledClassAlertPosition());

        tap(reopened, R.id.link_contact);
        // The contact row wraps a SENDTO intent in a chooser, so the mail intent is read from the
        // chooser's EXTRA_INTENT. The scheme-specific part of its data is the contact address, and
        // its body must carry a device model line.
        Intent chooser = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(reopened.getString(R.string.settings_link_contact_us_email), mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(
                reopened.getString(R.string.settings_device_model) + ": " + Build.MODEL));

        // The two arrays are parallel: entry i of links must open the URL string at entry i of
        // urls, so both must keep the same length and order.
        int[] links = {R.id.link_help, R.id.link_website, R.id.link_podcast, R.id.link_facebook,
                R.id.link_twitter, R.id.link_terms_of_service, R.id.link_privacy_policy};
        int[] urls = {R.string.settings_link_help_url, R.string.settings_link_website_url,
                R.string.settings_link_podcast_url, R.string.settings_link_facebook_url,
                R.string.settings_link_twitter_url, R.string.settings_link_tos_url,
                R.string.settings_link_privacy_policy_url};
        for (int i = 0; i < links.length; i++) {
            tap(reopened, links[i]);
            Intent view = shadowOf(reopened).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(reopened.getString(urls[i]), view.getDataString());
        }

        tap(reopened, R.id.settings_oss);
        // The open-source row shows an AlertDialog whose message text is expected to name the
        // Calligraphy and Picasso libraries.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text.contains("Calligraphy") && text.contains("Picasso"));
    }
}
