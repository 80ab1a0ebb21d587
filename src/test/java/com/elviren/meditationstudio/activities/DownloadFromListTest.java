package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.adapters.CollectionListAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.services.MeditationDownloadService;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import example.assets.DownloadHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class DownloadFromListTest extends AppTestBase {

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

    static View row(Activity activity, Class<?> adapterType, int position) {
        RecyclerView list = findList(activity.getWindow().getDecorView(), adapterType);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void downloadFromCollectionListJoinsStudio() throws Exception {
        DownloadHost.start(new File("target/download-host.jks"), "changeit", new File("stubs/download-host/tracks"), 443);
        GlobalSettings.getInstance().setHasSeenOnboarding();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();

        row(main.get(), CollectionListAdapter.class, 0).performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        Activity collection = Robolectric.buildActivity(CollectionDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = findList(collection.getWindow().getDecorView(), MeditationAdapter.class);
        MeditationAdapter adapter = (MeditationAdapter) list.getAdapter();
        int position = adapter.getPositionForItem(MSDatabaseHelper.getInstance().getMeditationById("m1"));
        row(collection, MeditationAdapter.class, position).findViewById(R.id.fab_button).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.buildIntentService(MeditationDownloadService.class, download).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, ((Meditation) adapter.getItemAtPosition(position)).getDownloadState());
        assertEquals(4, MSDatabaseHelper.getInstance().getMeditationById("m1").getDownloadState());
        assertArrayEquals(Files.readAllBytes(new File("stubs/download-host/tracks/track-m1.mp3").toPath()),
                Files.readAllBytes(new File(collection.getFilesDir(), "m1.mp3").toPath()));
        assertEquals(1, MSDatabaseHelper.getInstance().getAllMeditationsFromStudioByType("MEDITATION").size());
    }
}
