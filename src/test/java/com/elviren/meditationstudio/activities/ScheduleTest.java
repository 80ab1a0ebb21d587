package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.Spinner;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProviderStandIn;
import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.adapters.ChooseMeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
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
import java.util.Calendar;
import java.util.TimeZone;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@Config(qualifiers = "w360dp-h640dp")
public class ScheduleTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone hostZone = TimeZone.getDefault();
    private CalendarProviderStandIn calendarProvider;

    /**
     * The phone's part: its calendar provider, and a time zone in which it is about noon now, so a
     * session later today stays today. Rx's io work runs in place, so idling the main looper
     * delivers it.
     */
    @Before
    public void setUpPhone() {
        long minutes = Math.round((12 * 3600000L - System.currentTimeMillis() % 86400000L) / 60000.0);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        calendarProvider = Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        GlobalSettings.getInstance().setHasSeenOnboarding();
    }

    @After
    public void tearDownPhone() {
        calendarProvider.shutdown();
        RxJavaHooks.reset();
        TimeZone.setDefault(hostZone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ActivityController<MainActivity> mainController;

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

    private static void download(String... ids) {
        for (String id : ids) {
            MSDatabaseHelper.getInstance().updateMeditationState(MSDatabaseHelper.getInstance().getMeditationById(id),
                    Meditation.STATE_DOWNLOAD_COMPLETED);
        }
    }

    /** The user picks the offered day, then the time. */
    private static void pickWhen(android.app.Activity editor, int hour) {
        editor.findViewById(R.id.tv_when).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Cursor events() {
        return app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.RRULE,
                CalendarContract.Events.CUSTOM_APP_URI, CalendarContract.Events.DTSTART}, null, null, null);
    }

    /** The list in view whose adapter is of the given type. */
    private static RecyclerView list(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapterType);
            if (found != null) {
                return found;
            }
        }
        return null;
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
    private static CheckedTextView dayCell(View view, int day) {
        if (view instanceof CheckedTextView && view.getVisibility() == View.VISIBLE
                && ((View) view.getParent()).getLeft() == 0 && String.valueOf(day).equals(((TextView) view).getText().toString())) {
            return (CheckedTextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckedTextView cell = dayCell(((ViewGroup) view).getChildAt(i), day);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    private static boolean hasDot(CheckedTextView cell) {
        CharSequence text = cell.getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }

    private static int rows(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void scheduleTabAsksForCalendarThenShowsTheDay() {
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
        answer(main, request, false);
        assertEquals(app.getString(R.string.no_calendar_permission),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        main.findViewById(R.id.snackbar_action).performClick();
        idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        dayCell(main.findViewById(R.id.calendar_view), 15).performClick();
        assertNotSame(request, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void fabSchedulesADownloadedMeditationWithAReminder() {
        download("m2", "m5");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity main = openScheduleTab();
        main.findViewById(R.id.fab).performClick();
        CreateScheduledEventActivity create = start(CreateScheduledEventActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(create).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.invalid_title), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.meditation_empty_container).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        ChooseMeditationActivity choose = start(ChooseMeditationActivity.class, pick);
        TabLayout tabs = (TabLayout) choose.findViewById(R.id.sliding_tabs);
        assertEquals("Courses", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        RecyclerView meditations = list(choose.getWindow().getDecorView(), ChooseMeditationAdapter.class);
        meditations.findViewHolderForAdapterPosition(meditations.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.container).performClick();
        shadowOf(create).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        pickWhen(create, 15);
        ((Spinner) create.findViewById(R.id.create_session_spinner)).setSelection(2);
        idle();
        shadowOf(create).clickMenuItem(R.id.menu_save);
        assertTrue(create.isFinishing());

        Cursor event = events();
        assertTrue(event.moveToFirst());
        assertEquals("Quiet Mind", event.getString(1));
        assertEquals("FREQ=WEEKLY", event.getString(2));
        assertEquals(UriUtil.buildEventUri("m2", false).toString(), event.getString(3));
        Cursor reminder = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, new String[]{
                CalendarContract.Reminders.EVENT_ID, CalendarContract.Reminders.MINUTES}, null, null, null);
        assertTrue(reminder.moveToFirst());
        assertEquals(event.getLong(0), reminder.getLong(0));
        assertEquals(5, reminder.getInt(1));

        mainController.pause().resume();
        idle();
        assertEquals(1, rows(main));
        RecyclerView day = (RecyclerView) main.findViewById(R.id.recycler_view);
        day.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        assertEquals(EventDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
