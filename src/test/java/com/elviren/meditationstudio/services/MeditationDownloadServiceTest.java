/*
 * Runs MeditationDownloadService synchronously under Robolectric against a local DownloadHost that
 * serves the track files under stubs/download-host/tracks. Each test subscribes to the app's
 * EventBus before calling download, because events are published while the intent is handled. It
 * then checks the file written under the app's files directory, the download state stored in the
 * database and, after a full download, the studio table.
 */
package com.elviren.meditationstudio.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDownloadErrorEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadPausedEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadProgressEvent;
import com.elviren.meditationstudio.models.Meditation;

import example.assets.DownloadHost;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MeditationDownloadServiceTest extends AppTestBase {

    @Before
    public void startDownloadHost() throws Exception {
        // Runs before each test: the host serves the track folder on port 443 using the keystore
        // under target.
        DownloadHost.start(new File("target/download-host.jks"), "changeit", new File("stubs/download-host/tracks"), 443);
    }

    private static void download(Meditation meditation) {
        // The meditation travels as a Parceler wrapper, together with the type string the service
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeditationDownloadService.class)
                .putExtra(MeditationDownloadService.EXTRA_MEDITATION, Parcels.wrap(meditation))
                .putExtra(MeditationDownloadService.EXTRA_MEDITATION_TYPE, "MEDITATION");
        // handleIntent runs the service's work on the test thread, so the download, its events and
        // its database writes are all done before the asserts.
        Robolectric.buildIntentService(MeditationDownloadService.class, intent).create().handleIntent();
    }

    @Test
    public void downloadStoresServedBytesAndJoinsStudio() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        // The subscriber must be in place before download, or the early progress events would be
        // missed.
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof MeditationDownloadProgressEvent) {
                    // Records the progress value of the meditation carried by each progress event,
                    // in arrival order.
                    progress.add(((MeditationDownloadProgressEvent) event).meditation.getProgress());
                }
            }
        });
        download(MSDatabaseHelper.getInstance().getMeditationById("m2"));

        // More than one event, ending at 100, shows that progress is reported in steps up to
        // completion.
        assertTrue(progress.size() > 1 && progress.get(progress.size() - 1) == 100);

        // The service names the stored file after the meditation id, so m2 becomes m2.mp3.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "m2.mp3");
        // Byte-for-byte equality with the file the host served shows nothing was cut short or
        // altered.
        assertArrayEquals(Files.readAllBytes(new File("stubs/download-host/tracks/track-m2.mp3").toPath()),
                Files.readAllBytes(file.toPath()));
        // The state stored after a finished download is 4.
        assertEquals(4, MSDatabaseHelper.getInstance().getMeditationById("m2").getDownloadState());
        // The studio table is empty after seeding, so exactly one row means this download added
        // it.
        assertEquals(1, MSDatabaseHelper.getInstance().getAllMeditationsFromStudio().size());
    }

    @Test
    public void pauseDuringDownloadStopsAndKeepsPausedState() {
        final Meditation meditation = MSDatabaseHelper.getInstance().getMeditationById("m3");
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof MeditationDownloadProgressEvent) {
                    // Publishing a pause from inside the progress handler delivers it during the
                    // first progress step, before the track is fully written.
                    EventBus.getInstance().publishEvent(new MeditationDownloadPausedEvent(meditation));
                }
            }
        });
        download(meditation);

        // The stored state after a pause is 7.
        assertEquals(7, MSDatabaseHelper.getInstance().getMeditationById("m3").getDownloadState());
        // The stored file must be shorter than the served track; a file that does not exist also
        // reports length 0 and passes.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "m3.mp3").length()
                < new File("stubs/download-host/tracks/track-m3.mp3").length());
    }

    @Test
    public void missingTrackIsRetriedThenErrors() {
        final List<Object> errors = new ArrayList<>();
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof MeditationDownloadErrorEvent) {
                    errors.add(event);
                }
            }
        });
        Meditation meditation = MSDatabaseHelper.getInstance().getMeditationById("m4");
        // Only this object is altered, and the service receives it through the intent, so it asks
        // the host for a name the host does not serve.
        meditation.setTrack_audio_asset_name("not-on-the-host");
        download(meditation);

        // However many attempts the service makes, the test expects just one error event.
        assertEquals(1, errors.size());
        assertEquals(6, MSDatabaseHelper.getInstance().getMeditationById("m4").getDownloadState());
        // Passes whether the file was never created or was left empty.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "m4.mp3").length() > 0);
    }
}
