/*
 * Exercises the studio tab of the main screen with three meditations set to download state 4 and
 * given empty audio files. The tests cover listing them in the course and meditations tabs,
 * sorting, and deleting in edit mode. A delete shows an undo and is waited out by idling 6
 * seconds; then the file, download state, calendar sessions and a MeditationDeletedEvent are
 * checked, while an undo inside that time must leave everything as it was. The before method
 * builds the activity and selects the studio tab, and the after method resets the adapters' static
 * delete mode so tests stay independent.
 */
package com.elviren.meditationstudio.activities;

import static com.elviren.meditationstudio.activities.DownloadFromListTest.findList;
import static com.elviren.meditationstudio.activities.DownloadFromListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.providers.calendar.CalendarProviderStandIn;
import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.adapters.StudioCourseMeditationAdapter;
import com.elviren.meditationstudio.adapters.StudioListAdapter;
import com.elviren.meditationstudio.adapters.StudioMeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDeletedEvent;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.CalendarManager;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class StudioTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void downloadAndOpenStudio() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String id : new String[]{"m1", "m3", "m5"}) {
            MSDatabaseHelper.getInstance().updateMeditationState(MSDatabaseHelper.getInstance().getMeditationById(id), 4);
            // An empty file per meditation lets the delete test check that the file is later
            // removed, and lets the undo test check that it survives.
            new FileOutputStream(new File(main.getFilesDir(), id + ".mp3")).close();
        }
        selectTab(main.findViewById(R.id.main_tabs), 1);
    }

    /** Delete mode is a static of the adapters; a new process starts without it. */
    @After
    public void clearDeleteMode() throws Exception {
        Field field = StudioListAdapter.class.getDeclaredField("isInDeleteMode");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.setBoolean(null, false);
    }

    private void selectTab(View tabs, int position) {
        ((TabLayout) tabs).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView meditationsTab() {
        // sliding_tabs is the studio's inner tab strip; position 1 holds the list backed by
        // StudioMeditationAdapter, which findList locates in the window's view tree.
        selectTab(main.findViewById(R.id.sliding_tabs), 1);
        return findList(main.getWindow().getDecorView(), StudioMeditationAdapter.class);
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = ((MeditationAdapter) list.getAdapter()).getItemAtPosition(i);
            // Non-meditation entries are recorded by toString, which is how section labels such as
            // Sleep appear in the expected lists.
            ids.add(item instanceof Meditation ? ((Meditation) item).getUnique_id() : item.toString());
        }
        return ids;
    }

    private View deleteInEditMode(RecyclerView list, String id) {
        shadowOf(main).clickMenuItem(R.id.menu_studio_meditation_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // The position is looked up from the adapter because section labels shift meditations away
        // from fixed indexes.
        int position = ((MeditationAdapter) list.getAdapter()).getPositionForItem(MSDatabaseHelper.getInstance().getMeditationById(id));
        row(list, position).findViewById(R.id.delete_icon).performClick();
        // The row is fetched again after the click so the caller gets the view now bound at that
        // position, with its undo controls.
        return row(list, position);
    }

    /** Tomorrow's calendar sessions, by meditation uid. */
    private List<String> sessionsTomorrow(String... schedule) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        CalendarManager calendar = CalendarManager.getInstance(main);
        for (String uid : schedule) {
            // Each session is a non-repeating 10-minute event (600000 ms) starting tomorrow at the
            // current time and titled with its uid. Called with no uids, the method only queries.
            CalendarInstanceModel session = new CalendarInstanceModel();
            session.meditationUid = session.title = uid;
            session.startDate = tomorrow;
            session.endDate = tomorrow.getTimeInMillis() + 600000;
            session.recurrenceInterval = CalendarInstanceModel.RecurrenceInterval.REPEAT_NEVER;
            calendar.saveCalendarEvent(session);
        }
        List<String> uids = new ArrayList<>();
        for (CalendarInstanceModel session : calendar.queryEventSessionIdsForDay(tomorrow.getTime())) {
            uids.add(session.meditationUid);
        }
        return uids;
    }

    @Test
    public void deleteInEditModeRemovesDownloadAfterFiveSeconds() {
        // Calendar permissions and a provider registered under the com.android.calendar authority
        // let CalendarManager save and query sessions inside the test.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarProviderStandIn provider = Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        assertEquals("[m1, m3]", sessionsTomorrow("m1", "m3").toString());
        final List<Object> deleted = new ArrayList<>();
        // The subscriber records the uid of each MeditationDeletedEvent so the test can check that
        // exactly one event, for m1, was published.
        EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof MeditationDeletedEvent) {
                    deleted.add(((MeditationDeletedEvent) event).meditation.getUnique_id());
                }
            }
        });
        View decor = main.getWindow().getDecorView();
        // m5 is listed after its course title in the course list, while m1 and m3 appear under
        // their section labels in the meditations tab.
        assertEquals("[Meditation Essentials, m5]", ids(findList(decor, StudioCourseMeditationAdapter.class)).toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sliding_tabs).getVisibility());
        RecyclerView list = meditationsTab();
        assertEquals("[Sleep, m3, Stress, m1]", ids(list).toString());

        View row = deleteInEditMode(list, "m1");
        assertEquals(View.VISIBLE, main.findViewById(android.support.v7.appcompat.R.id.action_mode_bar).getVisibility());
        long now = SystemClock.uptimeMillis();
        // While edit mode is on, the pager must not consume a touch, so a swipe cannot change tabs
        // during a delete.
        assertFalse(main.findViewById(R.id.viewpager).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.undo_container).getVisibility());

        // Idling 6 seconds of looper time runs the delayed delete; checks made before this would
        // still see m1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[Sleep, m3]", ids(list).toString());
        assertFalse(new File(main.getFilesDir(), "m1.mp3").exists());
        assertEquals(0, MSDatabaseHelper.getInstance().getMeditationById("m1").getDownloadState());
        assertEquals("[m1]", deleted.toString());
        // Only m3's session is left for tomorrow, so the delete also removed the session scheduled
        // for m1.
        assertEquals("[m3]", sessionsTomorrow().toString());
        provider.shutdown();
    }

    @Test
    public void sortIsKeptAndUndoKeepsTheDownload() {
        RecyclerView sorted = meditationsTab();
        // Sorting by duration drops the section labels and lists m1 before m3.
        shadowOf(main).clickMenuItem(R.id.menu_sort_duration);
        assertEquals("[m1, m3]", ids(sorted).toString());
        // Leaving the studio tab and returning must keep the duration sort in the list found
        // afterward.
        selectTab(main.findViewById(R.id.main_tabs), 0);
        selectTab(main.findViewById(R.id.main_tabs), 1);
        RecyclerView list = meditationsTab();
        assertEquals("[m1, m3]", ids(list).toString());

        // Tapping the undo container inside the delay cancels the delete. After waiting past that
        // delay, the order, the row's fab button, the file and download state 4 must all be
        // unchanged.
        deleteInEditMode(list, "m3").findViewById(R.id.undo_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[m1, m3]", ids(list).toString());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.fab_button).getVisibility());
        assertTrue(new File(main.getFilesDir(), "m3.mp3").exists());
        assertEquals(4, MSDatabaseHelper.getInstance().getMeditationById("m3").getDownloadState());
    }
}
