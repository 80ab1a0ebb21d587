/*
 * Drives PlayerActivity through whole sessions under Robolectric, with time controlled by the
 * test. The before-method routes media-session controller calls into the session's own callback.
 * It binds MeditationAudioService and puts Rx computation timers on one TestScheduler, so play can
 * advance the app, the timers and the looper together. Each test marks a seeded meditation as
 * downloaded, opens the player, and works it through the circular seek bar, the background-sound
 * picker, notification actions and audio-focus changes. It then checks the recorded MediaPlayers,
 * the notification, the database, GlobalSettings, and the dialogs, activities and services that
 * follow a completed session. open, play and close share the clock and the players list, and
 * RxJavaHooks is reset after each test.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.services.MeditationAudioService;
import com.elviren.meditationstudio.services.MeditationDownloadService;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.utils.PlayerCommandService;
import com.elviren.meditationstudio.views.BackgroundSoundView;
import com.elviren.meditationstudio.views.player.CircularSeekBar;
import com.meditationstudio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class PlayerActivityTest extends AppTestBase {

    /**
     * Installed as Rx's computation scheduler, so delays and intervals fire only when play
     * advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every MediaPlayer Robolectric creates, in creation order. The tests take index 0 as the
     * track of the first session opened and the last index as the newest loop player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Application app;
    /**
     * Created but never started by Robolectric. Its binder answers bindService, and
     * pressMediaButton feeds started intents to it through startCommand.
     */
    private ServiceController<MeditationAudioService> audioService;

    /**
     * The host's part: Robolectric has no media session service, so a stand-in passes each
     * controller call to the session's callback as the system does; the audio service is bound
     * for MediaBrowserCompat; Rx timers and the media players follow one test clock.
     */
    @Before
    public void hostRunsMediaSessionsAndBindsAudioService() {
        app = RuntimeEnvironment.getApplication();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The proxied manager answers only createSession, with an ISession whose getController
        // wraps the ISessionCallback passed as createSession's second argument. Every other
        // manager call gets null or a zero default from stub.
        ReflectionHelpers.setField(app.getSystemService(Context.MEDIA_SESSION_SERVICE), "mService",
                stub(android.media.session.ISessionManager.class, (m, a) -> m.getName().equals("createSession")
                        ? stub(ISession.class, (m2, a2) -> m2.getName().equals("getController") ? controller((ISessionCallback) a[1]) : null)
                        : null));
        audioService = Robolectric.buildService(MeditationAudioService.class).create();
        // onBind with the browser-service action yields the binder MediaBrowserCompat talks to.
        // Registering it under the service's component makes the app's bindService connect to this
        // created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MeditationAudioService.class),
                audioService.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // The Google Fit question was answered before.
        GlobalSettings.getInstance().setGoogleFitState(1);
    }

    /**
     * Without this reset the computation hook would keep returning this test's TestScheduler in
     * later tests, whose timers would then never fire.
     */
    @After
    public void resetClock() {
        RxJavaHooks.reset();
    }

    /**
     * Answers one proxied method call, given the method and its arguments.
     */
    interface Call {
        Object on(Method m, Object[] a) throws Exception;
    }

    /**
     * Builds a proxy for a binder interface. Object methods run on a private Binder, with equals
     * being identity on the proxy, and asBinder returns that Binder. Everything else goes to call.
     * A null answer for a primitive return type becomes false for boolean and 0 otherwise, because
     * a proxy returning null for a primitive throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Call call) {
        final Binder binder = new Binder();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.invoke(binder, a);
            }
            Object r = m.getName().equals("asBinder") ? binder : call.on(m, a);
            return r != null || !m.getReturnType().isPrimitive() ? r
                    : m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
        });
    }

    /**
     * Turns each controller call into the session callback of the same meaning, found by name and
     * argument count. The callback receives the controller call's first argument, then pid 0 and
     * this process's uid, then the remaining arguments. For example, a call (pkg, x) reaches a
     * four-parameter callback as (pkg, 0, uid, x). A call with no matching callback does nothing
     * and returns null.
     */
    private static ISessionController controller(ISessionCallback session) {
        return stub(ISessionController.class, (m, a) -> {
            // Media buttons arrive at the session wrapped in an ACTION_MEDIA_BUTTON intent
            // carrying the key event.
            if (m.getName().equals("sendMediaButton")) {
                session.onMediaButtonFromController((String) a[0], 0, Process.myUid(),
                        new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) a[1]));
                return true;
            }
            // sendCommand maps to onCommand, and any other name gets an "on" prefix and a capital,
            // so seekTo becomes onSeekTo.
            String name = m.getName().equals("sendCommand") ? "onCommand"
                    : "on" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1);
            for (Method target : ISessionCallback.class.getMethods()) {
                if (target.getName().equals(name) && target.getParameterCount() == a.length + 2) {
                    Object[] args = new Object[a.length + 2];
                    args[0] = a[0];
                    args[1] = 0;
                    args[2] = Process.myUid();
                    System.arraycopy(a, 1, args, 3, a.length - 1);
                    target.invoke(session, args);
                }
            }
            return null;
        });
    }

    /**
     * Writes 64 zero bytes to <id>.mp3 in the app's private files and sets the meditation's
     * download state to 4. MODE_PRIVATE overwrites, so repeated calls leave one such file.
     */
    private Meditation downloaded(String id) throws Exception {
        try (FileOutputStream out = app.openFileOutput(id + ".mp3", Context.MODE_PRIVATE)) {
            out.write(new byte[64]);
        }
        Meditation meditation = MSDatabaseHelper.getInstance().getMeditationById(id);
        MSDatabaseHelper.getInstance().updateMeditationState(meditation, 4);
        return meditation;
    }

    private ActivityController<PlayerActivity> open(Meditation meditation) throws InterruptedException {
        return open(PlayerActivity.buildIntent(app, meditation));
    }

    /**
     * Builds and sets up the player, then play(0) runs posted work and waits for the player
     * commands started during setup. Clearing started services afterwards means later
     * getNextStartedService checks see only what happened after opening.
     */
    private ActivityController<PlayerActivity> open(Intent intent) throws InterruptedException {
        for (MediaPlayer used : players) {
            // As on a device, a released player refuses to be used again.
            shadowOf(used).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        }
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        play(0);
        shadowOf(app).clearStartedServices();
        return player;
    }

    /**
     * Presses Up unless the activity is already finishing on its own, as it does when a track
     * ends. It then walks the remaining lifecycle and idles so work posted during teardown runs.
     */
    private static void close(ActivityController<PlayerActivity> player) {
        if (!player.get().isFinishing()) {
            shadowOf(player.get()).clickMenuItem(android.R.id.home);
        }
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays a session to its end and answers the prompt it shows; returns the prompt's title. */
    private String promptAfterCompleting(Meditation meditation, DialogAction answer) throws Exception {
        // Counting dialogs first keeps a dialog left over from an earlier session from being taken
        // as this session's prompt; null means no new dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<PlayerActivity> player = open(meditation);
        // Half a second past the track's length leaves time for the completion handling after the
        // end.
        play(MEDIA_DURATION_MS + 500);
        MaterialDialog prompt = ShadowDialog.getShownDialogs().size() == shown ? null : (MaterialDialog) ShadowDialog.getLatestDialog();
        if (prompt != null) {
            prompt.getActionButton(answer).performClick();
        }
        close(player);
        return prompt == null ? null : prompt.getTitleView().getText().toString();
    }

    /**
     * The unique id of the course session the database gives as following the one with this id, or
     * null when there is none.
     */
    private static String next(String id) {
        Meditation next = MSDatabaseHelper.getInstance().getNextCourseSessionMeditation(MSDatabaseHelper.getInstance().getMeditationById(id));
        return next == null ? null : next.getUnique_id();
    }

    /** Runs the app and the test clock; at each step the service's player commands, which run on threads of their own, finish. */
    private void play(int millis) throws InterruptedException {
        // Steps of 100 ms from 0 through millis inclusive, and the t == 0 step advances nothing.
        // So play(0) only drains pending work, play(250) advances 200 ms over the steps 0, 100 and
        // 200, and play(1000) advances a full 1000 ms.
        for (int t = 0; t <= millis; t += 100) {
            clock.advanceTimeBy(t == 0 ? 0 : 100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 100));
            // Scans the stacks of all live threads and joins every thread running code of
            // PlayerCommandService, so each command has finished before the next step.
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().equals(PlayerCommandService.class.getName())) {
                        thread.getKey().join();
                    }
                }
            }
            // Idles again after the joins so callbacks those threads posted to the main looper run
            // within the same step.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first, returning the first TextView whose text matches by characters, so spans in the
     * text do not matter. It returns null if none is found.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A down and an up at one point and one time, which the view handles as a tap. Coordinates are
     * in the view's own space.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The notification posted with id 1, or null once it has been cancelled.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Sends the notification's first action, then hands the service intent it started to the audio
     * service's onStartCommand. Clearing first makes getNextStartedService return exactly that
     * intent.
     */
    private void pressMediaButton() throws Exception {
        shadowOf(app).clearStartedServices();
        notification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        audioService.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        play(100);
    }

    /**
     * Calls the listener of the latest focus request directly with the change, as the system
     * would, then lets 100 ms run.
     */
    private void focus(int change) throws InterruptedException {
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener.onAudioFocusChange(change);
        play(100);
    }

    /**
     * The first player created from that raw resource that is playing now. Paused or released
     * players are skipped, so after a loop hands off, this finds its successor.
     */
    private MediaPlayer loop(int rawId) {
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == rawId && player.isPlaying()) {
                return player;
            }
        }
        return null;
    }

    @Test
    public void playerPlaysSeeksPausesMixesBackgroundSoundAndAnswersMediaButtons() throws Exception {
        // With the Fit state at 0 the player opens with a dialog, which the next line dismisses
        // through its negative action.
        GlobalSettings.getInstance().setGoogleFitState(0);
        ActivityController<PlayerActivity> controller = open(downloaded("m1"));
        PlayerActivity player = controller.get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        CircularSeekBar seekBar = player.findViewById(R.id.circular_seek_bar);
        MediaPlayer track = players.get(0);
        assertFalse(track.isPlaying());
        // A tap at the ring's centre toggles playback. The first tap starts the track, and
        // progress then follows it in milliseconds, within 100.
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        play(1000);
        assertTrue(track.isPlaying());
        assertEquals(1000, seekBar.getProgress(), 100);
        assertNotNull(notification());

        // A tap near the bottom edge lands on the ring rather than the centre, so it seeks instead
        // of toggling. The track is then expected near 2000 ms, within 150.
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() * 0.95f);
        play(100);
        assertEquals(2000, track.getCurrentPosition(), 150);

        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        play(100);
        assertFalse(track.isPlaying());
        assertEquals(1, player.mCurrentState);
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        play(100);
        assertTrue(track.isPlaying());

        // Choosing the birds entry starts its loop as a preview before anything is saved. The
        // positive button then stores background sound 1 on m1 and keeps a birds loop playing.
        shadowOf(player).clickMenuItem(R.id.menu_item_player_sound);
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        BackgroundSoundView birds = (BackgroundSoundView) ((ViewGroup) picker.getCustomView()).getChildAt(1);
        birds.findViewById(R.id.container).performClick();
        play(100);
        assertNotNull(loop(R.raw.birds));
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        play(100);
        assertEquals(1, MSDatabaseHelper.getInstance().getMeditationById("m1").getBackgroundSound());
        MediaPlayer birdsLoop = loop(R.raw.birds);
        assertNotNull(birdsLoop);

        ((SeekBar) player.findViewById(R.id.mixer_seekbar)).setProgress(30);
        play(100);
        // Mixer progress 30 of 100 gives the loop 0.3 and the track 0.7, so the two volumes sum to
        // one.
        assertEquals(0.3f, shadowOf(birdsLoop).getLeftVolume(), 0.01f);
        assertEquals(0.7f, shadowOf(track).getLeftVolume(), 0.01f);
        // The loop hands off to its next player and makes a new one, at the same mix.
        shadowOf(birdsLoop).invokeCompletionListener();
        assertEquals(0.3f, shadowOf(players.get(players.size() - 1)).getLeftVolume(), 0.01f);

        // The notification's play/pause action pauses the track like a media button.
        pressMediaButton();
        assertFalse(track.isPlaying());
        // Focus regained after a transient loss resumes only what that loss paused.
        focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // The transient loss came while the user had already paused, so regaining focus must leave
        // the track stopped.
        focus(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(track.isPlaying());
        pressMediaButton();
        assertTrue(track.isPlaying());
        focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(track.isPlaying());
        focus(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(track.isPlaying());

        // Closing stops the track and cancels the notification. The track is in END after the
        // service is destroyed.
        close(controller);
        assertFalse(track.isPlaying());
        assertEquals(null, notification());
        audioService.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
    }

    @Test
    public void courseSessionFinishedFromTheStudioIsLoggedPromptsAndDownloadsTheNextSession() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        Meditation meditation = downloaded("m5");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(1).select();
        play(0);
        View row = viewWithText(main.get().getWindow().getDecorView(), meditation.getFormattedName());
        // Climbs from the name's text view to the clickable row container, which holds the click
        // listener.
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Main is paused and stopped while the player is in front, then restarted and resumed
        // after the player closes, before the follow-ups are checked.
        main.pause().stop();
        ActivityController<PlayerActivity> player = open(shadowOf(main.get()).getNextStartedActivity());
        play(MEDIA_DURATION_MS + 500);

        MaterialDialog share = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Feeling social?", share.getTitleView().getText().toString());
        share.getActionButton(DialogAction.NEGATIVE).performClick();
        close(player);
        main.restart().start().resume();

        assertEquals(5, MSDatabaseHelper.getInstance().getMeditationById("m5").getDownloadState());
        assertEquals("m5", MSDatabaseHelper.getInstance().getAllLogbookItems().get(0).getMeditationId());
        assertEquals(1, GlobalSettings.getInstance().getCompletedMeditationCount());
        // Finishing m5 leads to the course modal and to a download service for m6, the next
        // session, which this test never marks downloaded.
        assertEquals(CourseDownloadModalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(MeditationDownloadService.class.getName(), next.getComponent().getClassName());
        assertEquals("m6", ((Meditation) Parcels.unwrap(next.getParcelableExtra("extra_meditation"))).getUnique_id());
    }

    @Test
    public void onlyPlayingAtLeastHalfCompletesASession() throws Exception {
        Meditation meditation = downloaded("m1");
        ActivityController<PlayerActivity> player = open(meditation);
        // 1.5 s of play, then a centre tap pauses. The clock then runs 5 s with the track held, so
        // the played time stays near 1.5 s.
        play(1500);
        View seekBar = player.get().findViewById(R.id.circular_seek_bar);
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        play(5000);
        close(player);

        // Skipping ahead to three quarters: the track ends, but too little of it was played.
        player = open(meditation);
        seekBar = player.get().findViewById(R.id.circular_seek_bar);
        // A tap at 5 % of the width and mid height hits the ring's left side.
        touch(seekBar, seekBar.getWidth() * 0.05f, seekBar.getHeight() / 2f);
        play(1500);
        // The track runs out within the 1.5 s, and the activity finishes by itself, so close skips
        // the Up press.
        assertTrue(player.get().isFinishing());
        close(player);
        assertEquals(4, MSDatabaseHelper.getInstance().getMeditationById("m1").getDownloadState());
        assertTrue(MSDatabaseHelper.getInstance().getAllLogbookItems().isEmpty());
        assertEquals(0, GlobalSettings.getInstance().getCompletedMeditationCount());

        // 2000 ms of uninterrupted play and then closing must count as completing. The logbook,
        // the counter and the download state all change only here.
        player = open(meditation);
        play(2000);
        close(player);
        assertEquals(5, MSDatabaseHelper.getInstance().getMeditationById("m1").getDownloadState());
        assertEquals(1, MSDatabaseHelper.getInstance().getAllLogbookItems().size());
        assertEquals(1, GlobalSettings.getInstance().getCompletedMeditationCount());
    }

    @Test
    public void reviewPromptAfterFourSessionsAndThreeDaysElseShareIfWantedElseClose() throws Exception {
        Meditation meditation = downloaded("m3");
        String review = app.getString(R.string.review_dialog_title);
        // Starting from three completed sessions, each helper call below completes one more.
        for (int i = 0; i < 3; i++) {
            GlobalSettings.getInstance().incrementCompletedMeditationCount();
        }
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The PackageInfo Robolectric returns is mutable, so changing its firstInstallTime changes
        // what the app reads as the install age.
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
        // Sequence expected: with an install three days old, the first completion prompts to share
        // and the second prompts a review. At two days old, the share prompt returns. One day
        // older, the review shows again and is answered with its neutral button, and the next
        // completion prompts to share. With social sharing off, no prompt shows.
        assertEquals("Feeling social?", promptAfterCompleting(meditation, DialogAction.NEGATIVE));
        assertEquals(review, promptAfterCompleting(meditation, DialogAction.NEGATIVE));
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);
        assertEquals("Feeling social?", promptAfterCompleting(meditation, DialogAction.NEGATIVE));
        info.firstInstallTime -= TimeUnit.DAYS.toMillis(1);
        assertEquals(review, promptAfterCompleting(meditation, DialogAction.NEUTRAL));
        assertEquals("Feeling social?", promptAfterCompleting(meditation, DialogAction.NEGATIVE));
        GlobalSettings.getInstance().setShouldShareSocial(false);
        assertEquals(null, promptAfterCompleting(meditation, DialogAction.NEGATIVE));
    }

    @Test
    public void courseModalUntilConfirmedAndNextSessionDownloadedOnlyWhenWantedAndMissing() throws Exception {
        assertEquals("m6", next("m5"));
        assertEquals("m7", next("m6"));
        assertEquals(null, next("m9"));

        GlobalSettings.getInstance().setShouldShareSocial(false);
        // m9 is marked downloaded before m8 is completed. Finishing m8 starts the course modal but
        // no download service, and the modal's button is pressed to confirm.
        downloaded("m9");
        ActivityController<PlayerActivity> player = open(downloaded("m8"));
        play(MEDIA_DURATION_MS + 500);
        close(player);
        Intent modal = shadowOf(app).getNextStartedActivity();
        assertEquals(null, shadowOf(app).getNextStartedService());
        Robolectric.buildActivity(CourseDownloadModalActivity.class, modal).setup().get().findViewById(R.id.button).performClick();

        // With next-course download turned off, completing m5 starts neither the modal nor a
        // download. The counter reads 2, one each for m8 and m5.
        GlobalSettings.getInstance().setShouldDownloadNextCourse(false);
        player = open(downloaded("m5"));
        play(MEDIA_DURATION_MS + 500);
        close(player);
        assertEquals(null, shadowOf(player.get()).getNextStartedActivity());
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(2, GlobalSettings.getInstance().getCompletedMeditationCount());
    }

    /**
     * Depth-first like viewWithText, but compares the text's string form with equals.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
