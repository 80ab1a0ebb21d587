/*
 * Exercises the schedule tab and the screens it opens, against the CalendarProviderStandIn
 * provider registered under the calendar authority. The before-method sets the default time zone
 * so the present moment is near local noon. It also runs Rx io work immediately and marks
 * onboarding seen. Helpers do the following: open MainActivity on the schedule tab; answer the
 * runtime calendar permission request; save events through CalendarManager; drive the date and
 * time pickers; and read events and reminders back through CalendarContract queries. Tests cover
 * the permission flow, creating a session with a repeat and a reminder, editing and deleting from
 * the detail screen, how each repeat kind falls on later days, the day list's mix of logged and
 * scheduled sessions, and the read-only logbook. The after-method restores the time zone and the
 * Rx hooks.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.providers.calendar.CalendarProviderStandIn;
import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.adapters.ChooseMeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.CalendarInstanceModel.RecurrenceInterval;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.CalendarManager;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.utils.UriUtil;
import com.meditationstudio.R;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * A fixed 360 by 640 dp screen gives the month calendar and the lists the same layout on every
 * run.
 */
@Config(qualifiers = "w360dp-h640dp")
public class ScheduleTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before setUpPhone changes the default, so tearDownPhone can
     * put it back.
     */
    private final TimeZone hostZone = TimeZone.getDefault();
    private CalendarProviderStandIn calendarProvider;

    /**
     * The phone's part: its calendar provider, and a time zone in which it is about noon now, so a
     * session later today stays today. Rx's io work runs in place, so idling the main looper
     * delivers it.
     */
    @Before
    public void setUpPhone() {
        // Minutes from now to the next or previous UTC noon, rounded, always between -720 and
        // +720. At 09:30 UTC this is (12 h - 9.5 h) = 150, giving GMT+02:30, where it is then
        // 12:00. At 18:00 UTC it is -360, giving GMT-06:00.
        long minutes = Math.round((12 * 3600000L - System.currentTimeMillis() % 86400000L) / 60000.0);
        // The sign is written separately because %02d of a negative number would put the minus
        // sign in the wrong place. TimeZone.getTimeZone accepts custom ids such as GMT+02:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        // Work subscribed on the io scheduler runs synchronously on the calling thread. Results
        // handed to the main thread still need an idle.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        // com.android.calendar is CalendarContract's authority, so every calendar query and insert
        // by the app reaches this provider.
        calendarProvider = Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        GlobalSettings.getInstance().setHasSeenOnboarding();
    }

    @After
    public void tearDownPhone() {
        calendarProvider.shutdown();
        RxJavaHooks.reset();
        TimeZone.setDefault(hostZone);
    }

    /**
     * Runs the main looper forward one second, including delayed tasks due within it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap, and the frame after it. */
    private static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private ActivityController<MainActivity> mainController;

    /**
     * Keeps the controller in mainController so openRow and the schedule test can pause and resume
     * this same activity. Tab index 2 is the schedule.
     */
    private MainActivity openScheduleTab() {
        mainController = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity main = mainController.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        idle();
        return main;
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Marks meditations as fully downloaded in the database only; no audio file is written.
     */
    private static void download(String... ids) {
        for (String id : ids) {
            MSDatabaseHelper.getInstance().updateMeditationState(MSDatabaseHelper.getInstance().getMeditationById(id),
                    Meditation.STATE_DOWNLOAD_COMPLETED);
        }
    }

    /** The user picks the offered day, then the time. */
    private static void pickWhen(android.app.Activity editor, int hour) {
        tap(editor, R.id.tv_when);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The stored event's id, rrule, start and app URI, or null. */
    private String[] eventTitled(String title) {
        Cursor event = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events._ID, CalendarContract.Events.RRULE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.CUSTOM_APP_URI}, CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
        try {
            return event.moveToFirst() ? new String[]{event.getString(0), event.getString(1), event.getString(2),
                    event.getString(3)} : null;
        } finally {
            event.close();
        }
    }

    /**
     * Granting before the tab opens means no permission request is made.
     */
    private void grantCalendar() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** A session saved by the app's calendar code, at the hour of a day counted from the given one. */
    private long schedule(String uid, Calendar day, int daysLater, int hour, RecurrenceInterval repeat) {
        CalendarInstanceModel session = new CalendarInstanceModel();
        session.meditationUid = uid;
        session.title = uid;
        session.startDate = at(day, daysLater, hour);
        session.endDate = session.startDate.getTimeInMillis() + 600000;
        session.recurrenceInterval = repeat;
        return CalendarManager.getInstance(app).saveCalendarEvent(session);
    }

    /**
     * Works on a clone so the caller's Calendar is unchanged. add rolls over months, so 31 January
     * plus one day is 1 February, before the hour is set.
     */
    private static Calendar at(Calendar day, int daysLater, int hour) {
        Calendar time = (Calendar) day.clone();
        time.add(Calendar.DAY_OF_MONTH, daysLater);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /**
     * Meditation ids in the order the calendar code returns them; tests compare that order as a
     * string.
     */
    private List<String> sessionsOn(Calendar day) {
        List<String> uids = new ArrayList<>();
        for (CalendarInstanceModel instance : CalendarManager.getInstance(app).queryEventSessionIdsForDay(day.getTime())) {
            uids.add(instance.meditationUid);
        }
        return uids;
    }

    /** The user scrolls the list to a row. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Back on the schedule, the user opens a row of the day. */
    private EventDetailActivity openRow(MainActivity main, int position) {
        mainController.pause().resume();
        idle();
        row((RecyclerView) main.findViewById(R.id.recycler_view), position).findViewById(R.id.container).performClick();
        return start(EventDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static MaterialDialog deleteDialog(EventDetailActivity detail) {
        tap(detail, R.id.edit_fab);
        tap(detail, R.id.button_delete);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Pre-order list of the view and all its descendants.
     */
    private static List<View> all(View view, List<View> found) {
        found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The user answers the system's permission dialog. */
    private void answer(MainActivity main, PermissionsRequest request, boolean grant) {
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        idle();
    }

    /** The shown month's cell for a day of that month. */
    private static CheckedTextView dayCell(View calendar, int day) {
        for (View view : all(calendar, new ArrayList<View>())) {
            if (view instanceof CheckedTextView && view.getVisibility() == View.VISIBLE
                    && ((View) view.getParent()).getLeft() == 0 && ((TextView) view).getText().toString().equals("" + day)) {
                return (CheckedTextView) view;
            }
        }
        return null;
    }

    /**
     * A day marked as having sessions carries a DotSpan in its cell text.
     */
    private static boolean hasDot(CheckedTextView cell) {
        CharSequence text = cell.getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }

    private static int rows(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void scheduleTabAsksForCalendarThenShowsTheDay() {
        // A logbook entry made now gives today one row and a dot. Tapping another day (2 when
        // today is the 1st, else 1) empties the list but keeps today's dot, and the today menu
        // item brings the row back.
        MSDatabaseHelper.getInstance().insertLogbookEntry("m1");
        MainActivity main = openScheduleTab();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        answer(main, request, true);

        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        assertEquals(1, rows(main));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        View calendar = main.findViewById(R.id.calendar_view);
        assertTrue(hasDot(dayCell(calendar, today)));
        dayCell(calendar, today == 1 ? 2 : 1).performClick();
        idle();
        assertEquals(0, rows(main));
        assertTrue(hasDot(dayCell(calendar, today)));

        shadowOf(main).clickMenuItem(R.id.menu_today);
        idle();
        assertEquals(1, rows(main));
        shadowOf(main).clickMenuItem(R.id.menu_logbook);
        assertEquals(LogbookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCalendarWarnsThenAsksAgainOnADayTap() {
        MainActivity main = openScheduleTab();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The denial shows a snackbar whose action opens the app's settings page. A later day tap
        // asks again, with a new request object.
        answer(main, request, false);
        assertEquals(app.getString(R.string.no_calendar_permission),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        tap(main, R.id.snackbar_action);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        dayCell(main.findViewById(R.id.calendar_view), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1).performClick();
        assertNotSame(request, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void fabSchedulesADownloadedMeditationWithAReminder() {
        // m2 and m5 are downloaded, so they can be chosen in the meditation picker.
        download("m2", "m5");
        grantCalendar();
        MainActivity main = openScheduleTab();
        tap(main, R.id.fab);
        CreateScheduledEventActivity create = start(CreateScheduledEventActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(create).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.invalid_title), ShadowToast.getTextOfLatestToast());
        CalendarInstanceModel titled = new CalendarInstanceModel();
        titled.title = "Quiet Mind";
        // A model holding only a title still validates to invalid_title.
        assertEquals(R.string.invalid_title, titled.validate());

        tap(create, R.id.meditation_empty_container);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        ChooseMeditationActivity choose = start(ChooseMeditationActivity.class, pick);
        TabLayout tabs = (TabLayout) choose.findViewById(R.id.sliding_tabs);
        assertEquals("Courses", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        RecyclerView meditations = DownloadFromListTest.findList(choose.getWindow().getDecorView(), ChooseMeditationAdapter.class);
        // The last row of the second tab is m2, whose name Quiet Mind becomes the event title, as
        // the URI check below confirms.
        row(meditations, meditations.getAdapter().getItemCount() - 1).findViewById(R.id.container).performClick();
        // Robolectric does not deliver activity results, so the chooser's result is passed back by
        // hand.
        shadowOf(create).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        pickWhen(create, 15);
        ((Spinner) create.findViewById(R.id.create_session_spinner)).setSelection(2);
        idle();
        shadowOf(create).clickMenuItem(R.id.menu_save);
        assertTrue(create.isFinishing());

        String[] event = eventTitled("Quiet Mind");
        assertEquals("FREQ=WEEKLY", event[1]);
        assertEquals(UriUtil.buildEventUri("m2", false).toString(), event[3]);
        Cursor reminder = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, new String[]{
                CalendarContract.Reminders.EVENT_ID, CalendarContract.Reminders.MINUTES}, null, null, null);
        assertTrue(reminder.moveToFirst());
        assertEquals(event[0], reminder.getString(0));
        assertEquals(5, reminder.getInt(1));
        reminder.close();

        // Resuming reloads the day, which now holds the new 15:00 session as its single row.
        mainController.pause().resume();
        idle();
        assertEquals(1, rows(main));
        row((RecyclerView) main.findViewById(R.id.recycler_view), 0).findViewById(R.id.container).performClick();
        assertEquals(EventDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailSavesAnEditAsANewEventAndDeletesOneOrAllLater() {
        grantCalendar();
        Calendar today = Calendar.getInstance();
        // m1 once at 14:00 and m2 weekly at 15:00 today, so row 1 of the time-ordered day is m2.
        schedule("m1", today, 0, 14, RecurrenceInterval.REPEAT_NEVER);
        long weekly = schedule("m2", today, 0, 15, RecurrenceInterval.REPEAT_WEEKLY);
        MainActivity main = openScheduleTab();

        EventDetailActivity detail = openRow(main, 1);
        tap(detail, R.id.edit_fab);
        pickWhen(detail, 16);
        shadowOf(detail).clickMenuItem(R.id.menu_save);
        String[] edited = eventTitled("Quiet Mind");
        // The edit is saved as a new event with a new id and the same weekly rule, starting today
        // at 16:00. No event titled m2 remains.
        assertNotEquals(String.valueOf(weekly), edited[0]);
        assertEquals("FREQ=WEEKLY", edited[1]);
        assertEquals(String.valueOf(at(today, 0, 16).getTimeInMillis()), edited[2]);
        assertNull(eventTitled("m2"));

        MaterialDialog dialog = deleteDialog(openRow(main, 0));
        // For a one-off session the delete dialog hides the neutral button, so positive is the
        // only delete.
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEUTRAL).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(eventTitled("m1"));

        // For the repeating session, the neutral button ends the repeat with an UNTIL clause, so
        // nothing is left a week later.
        deleteDialog(openRow(main, 0)).getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(eventTitled("Quiet Mind")[1].startsWith("FREQ=WEEKLY;UNTIL="));
        assertEquals(0, sessionsOn(at(today, 7, 12)).size());
    }

    @Test
    public void repeatsFollowTheirKindAndDeletesKeepEarlierSessions() {
        grantCalendar();
        // Midnight on the 1st of next month, so every series starts in the future, in a month the
        // tests can walk through.
        Calendar first = at(Calendar.getInstance(), 0, 0);
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        schedule("m1", first, 0, 10, RecurrenceInterval.REPEAT_DAILY);
        long weekly = schedule("m2", first, 0, 11, RecurrenceInterval.REPEAT_WEEKLY);
        schedule("m3", first, 0, 12, RecurrenceInterval.REPEAT_2_WEEKS);
        schedule("m4", first, 0, 13, RecurrenceInterval.REPEAT_4_WEEKS);
        schedule("m5", first, 0, 14, RecurrenceInterval.REPEAT_MONTHLY);
        Calendar twoMonthsOn = (Calendar) first.clone();
        twoMonthsOn.add(Calendar.MONTH, 2);

        assertEquals("[m1, m2, m3, m4, m5]", sessionsOn(first).toString());
        assertEquals("[m1]", sessionsOn(at(first, 1, 12)).toString());
        assertEquals("[m1, m2]", sessionsOn(at(first, 7, 12)).toString());
        assertEquals("[m1, m2, m3]", sessionsOn(at(first, 14, 12)).toString());
        assertEquals("[m1, m2, m3, m4]", sessionsOn(at(first, 28, 12)).toString());
        // Two months after the 1st is 59 to 62 days, never a multiple of 7, so only the daily and
        // the monthly series fall there.
        assertEquals("[m1, m5]", sessionsOn(twoMonthsOn).toString());
        // On the first day the sessions come in time order, 10:00 to 14:00, so index 2 is m3.
        assertEquals(RecurrenceInterval.REPEAT_2_WEEKS, CalendarManager.getInstance(app)
                .queryEventSessionIdsForDay(first.getTime()).get(2).recurrenceInterval);

        // Ending m1's daily series from its day-14 instance keeps its days 0 to 13. Deleting the
        // weekly event removes m2 entirely.
        CalendarManager.getInstance(app).deleteAllFutureInstances(
                CalendarManager.getInstance(app).queryEventSessionIdsForDay(at(first, 14, 12).getTime()).get(0));
        CalendarManager.getInstance(app).deleteEvent(weekly);
        assertEquals("[m1]", sessionsOn(at(first, 13, 12)).toString());
        assertEquals("[m3]", sessionsOn(at(first, 14, 12)).toString());
        assertEquals("[m5]", sessionsOn(twoMonthsOn).toString());
    }

    @Test
    public void dayListMergesLoggedAndScheduledSessionsByTime() {
        grantCalendar();
        Calendar today = Calendar.getInstance();
        // Scheduled today at 15:00 and 11:00 and tomorrow at 09:00, plus m1 logged now, near local
        // noon.
        schedule("m2", today, 0, 15, RecurrenceInterval.REPEAT_NEVER);
        schedule("m3", today, 0, 11, RecurrenceInterval.REPEAT_NEVER);
        schedule("m4", today, 1, 9, RecurrenceInterval.REPEAT_NEVER);
        MSDatabaseHelper.getInstance().insertLogbookEntry("m1");
        MainActivity main = openScheduleTab();

        RecyclerView day = (RecyclerView) main.findViewById(R.id.recycler_view);
        assertEquals(2, day.getAdapter().getItemCount());
        // Expected rows: the logged m1, whose name is Letting Go, then the 15:00 m2, Quiet Mind.
        // Neither the 11:00 m3 nor tomorrow's m4 is listed.
        String[] names = {"Letting Go", "Quiet Mind"};
        for (int i = 0; i < names.length; i++) {
            TextView meta = (TextView) row(day, i).findViewById(R.id.tv_session_technique_and_time);
            assertTrue(meta.getText().toString().startsWith(names[i]));
        }
    }

    @Test
    public void logbookListsCompletedSessionsNewestFirstAndOpensThemReadOnly() throws Exception {
        MSDatabaseHelper.getInstance().insertLogbookEntry("m1");
        // The pause gives the two entries distinct times, so the newest-first order is defined.
        Thread.sleep(5);
        MSDatabaseHelper.getInstance().insertLogbookEntry("m3");
        grantCalendar();
        MainActivity main = openScheduleTab();
        shadowOf(main).clickMenuItem(R.id.menu_logbook);
        LogbookActivity logbook = start(LogbookActivity.class, shadowOf(main).getNextStartedActivity());

        RecyclerView sessions = (RecyclerView) logbook.findViewById(R.id.recycler_view);
        assertEquals(2, sessions.getAdapter().getItemCount());
        assertTrue(((TextView) row(sessions, 1).findViewById(R.id.tv_session_technique_and_time)).getText().toString().startsWith("Letting Go"));
        // Row 0 is the newest entry, m3. Its detail view has no edit button, and tapping its time
        // opens no dialog.
        row(sessions, 0).findViewById(R.id.container).performClick();
        EventDetailActivity detail = start(EventDetailActivity.class, shadowOf(logbook).getNextStartedActivity());
        assertEquals("Deep Rest", ((TextView) detail.findViewById(R.id.tv_session_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.edit_fab).getVisibility());
        tap(detail, R.id.tv_when);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
