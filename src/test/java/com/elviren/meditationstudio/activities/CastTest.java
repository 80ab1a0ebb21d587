/*
 * Checks casting. Tapping a downloaded meditation while a cast session runs loads it on the remote
 * media client and opens the expanded controls. Starting a session inside the player posts a
 * CastRequestEvent and hands over to those controls. Both tests need m1 downloaded first through
 * GoogleFitTest.downloadM1, and they read the loaded media back through castMedia. tapRow finds a
 * list row by its visible title and clicks it.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.CastRequestEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.views.player.ThemeableMediaRouteButton;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.meditationstudio.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CastTest extends AppTestBase {

    /**
     * Runs before each test so m1 is stored locally and can be cast.
     */
    @Before
    public void downloadM1() throws Exception {
        GoogleFitTest.downloadM1();
    }

    /**
     * Returns the media the current session's remote client was last given, which the assertions
     * compare against the meditation.
     */
    private static MediaInfo castMedia() {
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager()
                .getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
    }

    @Test
    public void tapOnDownloadedMeditationWhileCastingSendsItToTheDevice() throws Exception {
        // Reads the options provider class named under the cast framework's manifest metadata key,
        // instantiates it and asks it for cast options before any CastContext is looked up.
        String provider = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        ((OptionsProvider) Class.forName(provider).newInstance()).getCastOptions(RuntimeEnvironment.getApplication());

        Activity main = SettingsActivityTest.launch();
        // The toolbar's cast item must carry the cast title and a media route button as its action
        // view.
        MenuItem cast = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.media_route_menu_item);
        assertEquals(main.getString(R.string.menu_item_cast), cast.getTitle());
        assertTrue(cast.getActionView() instanceof MediaRouteButton);

        // The session is started before the second tab is selected and the row tapped, so the tap
        // goes to the cast device.
        CastContext.getSharedInstance(main).getSessionManager().startSession();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        GoogleFitTest.idle();
        Meditation m1 = MSDatabaseHelper.getInstance().getMeditationById("m1");
        tapRow(main, m1.getFormattedName());

        MediaInfo media = castMedia();
        // The content URL must end with the track's asset name plus ".mp3". Stream duration is in
        // milliseconds, so a 300 second meditation must report 300000.
        assertTrue(media.getContentId().endsWith("/" + m1.getTrack_audio_asset_name() + ".mp3"));
        assertEquals(m1.getDuration() * 1000L, media.getStreamDuration());
        assertEquals(m1.getFormattedName(), media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(MSDatabaseHelper.getInstance().getTeacherById(m1.getTeacher()).getFullName(),
                media.getMetadata().getString(MediaMetadata.KEY_ARTIST));
        // The first metadata image is the artwork, identified by the end of its URL.
        assertTrue(media.getMetadata().getImages().get(0).getUrl().toString().endsWith("/ms_stress_artwork_780x780.png"));
        // Casting also starts ExpandedControlsActivity, and building it with setup checks that it
        // can be created from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpandedControlsActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ExpandedControlsActivity.class, next).setup();
    }

    /** Taps the list row that shows the given title. */
    static void tapRow(Activity activity, String title) {
        // Takes the first view whose text matches; get(0) throws if no view shows the title. The
        // loop then climbs parents and only ends at a view with id container, which is the one
        // clicked.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idles the main looper so work posted by the click runs before the caller asserts.
        GoogleFitTest.idle();
    }

    @Test
    public void sessionStartingInThePlayerHandsTheMeditationOver() throws Exception {
        GlobalSettings.getInstance().setGoogleFitState(GlobalSettings.GOOGLE_FIT_DISABLED);
        // Collects every CastRequestEvent posted on the app's event bus. The list is final so the
        // anonymous subscriber can add to it.
        final List<CastRequestEvent> requests = new ArrayList<>();
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof CastRequestEvent) {
                    requests.add((CastRequestEvent) event);
                }
            }
        });
        ActivityController<PlayerActivity> player = GoogleFitTest.openPlayer();
        MenuItem cast = ((Toolbar) player.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.media_route_menu_item);
        // Inside the player the cast item uses the themeable route button instead.
        assertTrue(cast.getActionView() instanceof ThemeableMediaRouteButton);

        CastContext.getSharedInstance(player.get()).getSessionManager().startSession();
        GoogleFitTest.idle();

        // Exactly one request must be posted and it must carry m1, whose name the cast title must
        // match. The player then starts the expanded controls and finishes itself.
        assertEquals(1, requests.size());
        assertEquals("m1", requests.get(0).getCurrentMeditation().getUnique_id());
        assertEquals(requests.get(0).getCurrentMeditation().getFormattedName(), castMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(ExpandedControlsActivity.class.getName(), shadowOf(player.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.get().isFinishing());
    }
}
