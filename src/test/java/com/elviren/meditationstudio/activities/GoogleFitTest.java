/*
 * Checks that played time is recorded as a Fit session only while Fit is enabled, whether Fit is
 * turned on from settings or by answering yes to the player's question. Before each test, m1 is
 * downloaded and Rx's computation scheduler is replaced by the test clock; after each test the
 * hooks are reset. playAndClose therefore advances played time in half-second steps, idling the
 * main looper after each. openPlayer binds a real MeditationAudioService for the player, and
 * CastTest uses it along with downloadM1 and idle.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.GoogleFitToggledEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.services.MeditationAudioService;
import com.elviren.meditationstudio.services.MeditationDownloadService;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.google.android.gms.fitness.SessionsApi;
import com.google.android.gms.fitness.data.Session;
import com.meditationstudio.R;

import example.assets.DownloadHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class GoogleFitTest extends AppTestBase {

    /** The player counts played time on Rx's computation scheduler; the test moves that clock. */
    private final TestScheduler clock = new TestScheduler();

    /** Downloads m1 from the download host through the app's download service. */
    static void downloadM1() throws Exception {
        // Starts the TLS download host, then runs the download service synchronously for m1, which
        // is wrapped with Parceler and typed as MEDITATION.
        DownloadHost.start(new File("target/download-host.jks"), "changeit", new File("stubs/download-host/tracks"), 443);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeditationDownloadService.class)
                .putExtra(MeditationDownloadService.EXTRA_MEDITATION, Parcels.wrap(MSDatabaseHelper.getInstance().getMeditationById("m1")))
                .putExtra(MeditationDownloadService.EXTRA_MEDITATION_TYPE, "MEDITATION");
        Robolectric.buildIntentService(MeditationDownloadService.class, intent).create().handleIntent();
    }

    @Before
    public void downloadM1AndTakeTheClock() throws Exception {
        downloadM1();
        // Every computation scheduler lookup returns the test clock, so played time moves only
        // when the test advances it.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
    }

    @After
    public void giveBackTheClock() {
        // Resets all RxJavaHooks so the test clock does not carry into later tests.
        RxJavaHooks.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the player on m1 with the audio service bound, as the host would bind it. */
    static ActivityController<PlayerActivity> openPlayer() {
        // The service is created directly and its binder registered with Robolectric, so the
        // player's bindService receives it at once.
        MeditationAudioService service = Robolectric.buildService(MeditationAudioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MeditationAudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        Meditation m1 = MSDatabaseHelper.getInstance().getMeditationById("m1");
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.buildIntent(RuntimeEnvironment.getApplication(), m1)).setup();
        idle();
        return player;
    }

    /** Lets the given seconds of playing pass, then closes the player with its close button. */
    private void playAndClose(ActivityController<PlayerActivity> player, int seconds) {
        // Uses two 500 ms ticks per second, so 160 seconds is 320 ticks. The main looper is idled
        // after each tick so main-thread updates keep pace with the clock.
        for (int tick = 0; tick < seconds * 2; tick++) {
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            idle();
        }
        // The home item is the close button. The lifecycle is then driven through to destroy.
        shadowOf(player.get()).clickMenuItem(android.R.id.home);
        player.pause().stop().destroy();
        idle();
    }

    @Test
    public void fitEnabledInSettingsRecordsPlayedSecondsUntilDisabled() throws Exception {
        final List<Boolean> toggles = new ArrayList<>();
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof GoogleFitToggledEvent) {
                    toggles.add(((GoogleFitToggledEvent) event).toggled);
                }
            }
        });
        Activity settings = SettingsActivityTest.openSettings();
        // Tapping the Fit row in settings turns Fit on, and the switch must show it.
        SettingsActivityTest.tap(settings, R.id.settings_google_fit_group);
        assertEquals(GlobalSettings.GOOGLE_FIT_ENABLED, GlobalSettings.getInstance().getGoogleFitState());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.settings_google_fit_switch)).isChecked());

        // Sessions are counted first so that earlier stored sessions do not affect the check.
        // Exactly one new session must appear, with activity "meditation", m1's name and a span of
        // exactly 160 seconds.
        int before = SessionsApi.getStoredSessions().size();
        playAndClose(openPlayer(), 160);
        List<Session> sessions = SessionsApi.getStoredSessions();
        assertEquals(before + 1, sessions.size());
        Session recorded = sessions.get(before);
        assertEquals("meditation", recorded.getActivity());
        assertEquals(MSDatabaseHelper.getInstance().getMeditationById("m1").getFormattedName(), recorded.getName());
        assertEquals(160, recorded.getEndTime(TimeUnit.SECONDS) - recorded.getStartTime(TimeUnit.SECONDS));

        // A second tap turns Fit off. Playing again must add no session and leave the earlier one
        // as the same object. The bus must have carried two toggle events, true then false.
        SettingsActivityTest.tap(settings, R.id.settings_google_fit_group);
        assertEquals(GlobalSettings.GOOGLE_FIT_DISABLED, GlobalSettings.getInstance().getGoogleFitState());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.settings_google_fit_switch)).isChecked());
        playAndClose(openPlayer(), 160);
        sessions = SessionsApi.getStoredSessions();
        assertEquals(before + 1, sessions.size());
        assertSame(recorded, sessions.get(before));
        assertEquals(2, toggles.size());
        assertTrue(toggles.get(0) && !toggles.get(1));
    }

    @Test
    public void yesToThePlayersFitQuestionRecordsTheSession() {
        ActivityController<PlayerActivity> player = openPlayer();
        // The latest dialog after opening the player must be the Fit question. Its positive button
        // enables Fit.
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.get().getString(R.string.google_fit_request), question.getContentView().getText().toString());
        question.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(GlobalSettings.GOOGLE_FIT_ENABLED, GlobalSettings.getInstance().getGoogleFitState());

        View playButton = player.get().findViewById(R.id.circular_seek_bar);
        long now = SystemClock.uptimeMillis();
        // A down and up pair at the centre of the circular seek bar acts as a tap on it.
        playButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, playButton.getWidth() / 2f, playButton.getHeight() / 2f, 0));
        playButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, playButton.getWidth() / 2f, playButton.getHeight() / 2f, 0));
        // 155 seconds instead of 160 shows that the recorded length follows the time actually
        // played.
        int before = SessionsApi.getStoredSessions().size();
        playAndClose(player, 155);
        List<Session> sessions = SessionsApi.getStoredSessions();
        assertEquals(before + 1, sessions.size());
        assertEquals(155, sessions.get(before).getEndTime(TimeUnit.SECONDS) - sessions.get(before).getStartTime(TimeUnit.SECONDS));
    }
}
