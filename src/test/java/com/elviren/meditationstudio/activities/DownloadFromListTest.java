/*
 * Drives meditation downloads from a collection's list. openCollectionFromLauncher starts
 * MainActivity from the launch intent, taps the first collection and builds
 * CollectionDetailActivity from the intent that tap recorded. tap then presses a meditation row's
 * fab button. findList searches the view tree for a RecyclerView with a given adapter type, and
 * row lays the list out so the holder at a position exists. The tests cover a full download served
 * by the local download host, and opening the player or reporting offline without starting a
 * service.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.adapters.CollectionListAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.InternetConnectionLostEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.services.MeditationDownloadService;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import example.assets.DownloadHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DownloadFromListTest extends AppTestBase {

    /**
     * Searches depth-first, children in index order, and returns the first match. It returns null
     * when nothing in the subtree matches.
     */
    static RecyclerView findList(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out in a fixed 1080 by 4000 pixel box so it binds holders for its
        // positions. findViewHolderForAdapterPosition returns null for a position not laid out,
        // and itemView would then throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the launcher, taps the first collection and returns its meditation list. */
    private static RecyclerView openCollectionFromLauncher() {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        row(findList(main.get().getWindow().getDecorView(), CollectionListAdapter.class), 0).performClick();
        // The click only records the detail intent on Robolectric's shadow. Main is paused and
        // stopped as a real switch would do, and the collection screen is then built by hand from
        // that intent.
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        Activity collection = Robolectric.buildActivity(CollectionDetailActivity.class, detail).setup().get();
        // Idles the main looper so work posted during setup runs before the list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        return findList(collection.getWindow().getDecorView(), MeditationAdapter.class);
    }

    private static void tap(RecyclerView list, String meditationId) {
        // Finds the position by looking the meditation up in the database and asking the adapter
        // for it, so the test does not depend on row order.
        int position = ((MeditationAdapter) list.getAdapter()).getPositionForItem(MSDatabaseHelper.getInstance().getMeditationById(meditationId));
        row(list, position).findViewById(R.id.fab_button).performClick();
    }

    @Test
    public void downloadFromCollectionListJoinsStudio() throws Exception {
        // Serves tracks over TLS on port 443 using the keystore, so the download service can fetch
        // m1.
        DownloadHost.start(new File("target/download-host.jks"), "changeit", new File("stubs/download-host/tracks"), 443);
        RecyclerView list = openCollectionFromLauncher();

        tap(list, "m1");
        // The tap must start exactly one service, which is why the second read must be null. That
        // intent is then run synchronously with handleIntent.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.buildIntentService(MeditationDownloadService.class, download).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        MeditationAdapter adapter = (MeditationAdapter) list.getAdapter();
        Meditation shown = (Meditation) adapter.getItemAtPosition(adapter.getPositionForItem(MSDatabaseHelper.getInstance().getMeditationById("m1")));
        // The adapter's item and the database must both show state 4. The item must show progress
        // 100.
        assertEquals(4, shown.getDownloadState());
        assertEquals(100, shown.getProgress());
        assertEquals(4, MSDatabaseHelper.getInstance().getMeditationById("m1").getDownloadState());
        // The saved file, named after the id with ".mp3" in filesDir, must match the host's track
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/download-host/tracks/track-m1.mp3").toPath()),
                Files.readAllBytes(new File(list.getContext().getFilesDir(), "m1.mp3").toPath()));
        // After the download the studio holds exactly one item of type MEDITATION.
        assertEquals(1, MSDatabaseHelper.getInstance().getAllMeditationsFromStudioByType("MEDITATION").size());
    }

    @Test
    public void tapOpensPlayerWhenDownloadedAndTellsUserWhenOffline() {
        // Stores state 4 directly, the same state the download test expects after a finished
        // download, so m1 counts as downloaded without running the service.
        MSDatabaseHelper.getInstance().updateMeditationState(MSDatabaseHelper.getInstance().getMeditationById("m1"), 4);
        final List<Object> lost = new ArrayList<>();
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof InternetConnectionLostEvent) {
                    lost.add(event);
                }
            }
        });
        RecyclerView list = openCollectionFromLauncher();

        tap(list, "m1");
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Clearing the active network leaves the app with no connection. Tapping m2, which was not
        // downloaded, must then post one InternetConnectionLostEvent and show the no-internet
        // toast. It must also start no service and leave m2's state at 0.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tap(list, "m2");
        assertEquals(1, lost.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, MSDatabaseHelper.getInstance().getMeditationById("m2").getDownloadState());
    }
}
