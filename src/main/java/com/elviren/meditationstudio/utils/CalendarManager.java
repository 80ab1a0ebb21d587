/*
 * Keeps the app's own calendar in the Android calendar provider and reads and writes meditation
 * session events in it. The constructor looks the calendar up by name and creates it under a local
 * account if none is found, then stores its row id; -1 means there is no usable calendar, for
 * example because permissions are missing. Events are written from the values built by
 * makeContentValues. Each event is tagged with a custom app URI carrying the meditation id and
 * logged flag. Reads go through queryEventInstances, which expands recurring events inside a time
 * window for this calendar only.
 */
package com.elviren.meditationstudio.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.LogbookItem;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class CalendarManager {

    /**
     * Matched case-insensitively in findCalendar and written as both NAME and display name in
     * createCalendar, so the two must stay in step.
     */
    private static final String MEDITATION_STUDIO_CALENDAR_NAME = "MeditationStudio Calendar";
    private static final String MEDITATION_STUDIO_ACCOUNT_NAME = "MeditationStudio";
    /**
     * Used as ACCOUNT_NAME, OWNER_ACCOUNT and in the sync-adapter query parameters; all must agree
     * for the provider to treat later calls as the same account.
     */
    private static final String MEDITATION_ACCT_NAME = MEDITATION_STUDIO_ACCOUNT_NAME;

    /**
     * RRULE part prefixes removed by deleteAllFutureInstances before it appends its own UNTIL,
     * since a rule should not carry COUNT together with UNTIL.
     */
    private static final String RRULE_PREFIX_COUNT = "COUNT";
    private static final String RRULE_PREFIX_UNTIL = "UNTIL";

    /**
     * One-hour duration in the form the provider expects; recurring events store this instead of
     * DTEND.
     */
    private static final String DURATION_1_HR = "PT1H";
    /**
     * Date-only UNTIL value in the default time zone, eight digits ordered year, month, day.
     */
    private static final SimpleDateFormat UNTIL_DF = new SimpleDateFormat("yyyyMMdd");

    private final ContentResolver mContentResolver;
    private final int mCalendarColor;
    /**
     * Row id of the app calendar, or -1 when lookup and creation both failed; fixed for the life
     * of this object.
     */
    private final long mCalendarId;
    private final String mPackageName;

    /**
     * Held weakly and read through get() by the permission checks and by makeContentValues for
     * string lookups.
     */
    private WeakReference<Context> mContext;

    /**
     * Builds a new manager on every call, so each call repeats the calendar lookup and possibly
     * its creation.
     */
    public static CalendarManager getInstance(Context context) {
        return new CalendarManager(context);
    }

    /**
     * Resolver, package name and colour are set before initCalendar because createCalendar reads
     * mCalendarColor and the permission check reads mContext.
     */
    public CalendarManager(@NonNull Context context) {
        mContext = new WeakReference<>(context);
        mContentResolver = context.getContentResolver();
        mPackageName = context.getApplicationContext().getPackageName();
        mCalendarColor = context.getResources().getColor(R.color.colorAccent);
        mCalendarId = initCalendar();
    }

    /**
     * Lookup comes first so an existing calendar is reused and never duplicated; a -1 from both
     * steps leaves the manager invalid.
     */
    private long initCalendar() {
        long id = findCalendar();
        return (id == -1) ? createCalendar() : id;
    }

    public boolean isValid() {
        return mCalendarId != -1;
    }

    public void deleteCalendar() {
        if (!isValid()) {
            return;
        }
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // The account parameters and CALLER_IS_SYNCADAPTER make the delete run as the local
        // account's sync adapter, matching how createCalendar inserted the calendar.
        Uri uri = ContentUris.appendId(calendarUri.buildUpon(), mCalendarId)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
                        MEDITATION_ACCT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                        CalendarContract.ACCOUNT_TYPE_LOCAL)
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
        mContentResolver.delete(uri, null, null);
    }

    @SuppressLint("MissingPermission")
    private long findCalendar() {
        Cursor cursor = null;
        long id = -1;

        if (hasCalendarPermission()) {
            String projection[] = {CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME};
            String selection = "";
            cursor = mContentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection,
                    selection, new String[]{}, CalendarContract.Calendars._ID + " ASC");
        }
        if (cursor == null) {
            return id;
        }
        // On an empty cursor moveToFirst leaves it after the last row, so the loop below does not
        // run.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            if (MEDITATION_STUDIO_CALENDAR_NAME.equalsIgnoreCase(cursor.getString(1))) {
                id = cursor.getLong(0);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();

        return id;
    }

    /**
     * Returns the non-cancelled instances of the app calendar on the day of date, as models
     * ordered by start time. A moment earlier today starts the window 15 minutes before now. An
     * earlier day returns an empty list. A later moment starts the window at midnight of that day.
     * Example: date 10:00 today and now 14:30 give a window from 14:15 to 23:59:59. Date 18:00
     * today gives a window from 00:00 to 23:59:59.
     */
    public List<CalendarInstanceModel> queryEventSessionIdsForDay(Date date) {
        if (!isValid()) {
            initCalendar();
        }
        if (mCalendarId == -1) {
            return new ArrayList<>();
        }
        String projection[] = {CalendarContract.Instances._ID, CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                CalendarContract.Instances.RRULE, CalendarContract.Instances.CUSTOM_APP_URI,
                CalendarContract.Instances.CALENDAR_ID,
                CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.STATUS,
                CalendarContract.Instances.TITLE};

        final Calendar startDate = Calendar.getInstance();
        startDate.setTime(date);
        final Calendar now = Calendar.getInstance();
        // Any moment before now that falls on another calendar day means a past day, which has no
        // sessions to show.
        if (startDate.before(now)) {
            if (startDate.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                    || startDate.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
                return new ArrayList<>();
            }
            now.add(Calendar.MINUTE, -15); // show upcoming sessions
        } else {
            // Milliseconds are left as they are; only hour, minute and second are reset.
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            now.setTime(startDate.getTime());
        }

        // The end is cloned from the window start, so both ends stay on the same calendar day.
        final Calendar endDate = (Calendar) now.clone();
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        if (now.after(endDate)) {
            // nothing left of the day to query
            return new ArrayList<>();
        }

        final Cursor cursor = queryEventInstances(projection, now.getTimeInMillis(), endDate.getTimeInMillis());
        List<CalendarInstanceModel> instances = new ArrayList<>();
        if (cursor == null) {
            return instances;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Date beginDate = new Date(cursor.getLong(2));
            // The provider returns instances that overlap the window, so this keeps only those
            // that begin strictly inside it. An instance starting exactly at the window start is
            // excluded.
            if (cursor.getInt(8) != CalendarContract.Instances.STATUS_CANCELED
                    && beginDate.after(now.getTime()) && beginDate.before(endDate.getTime())) {
                CalendarInstanceModel instance = new CalendarInstanceModel();
                instance.instanceId = cursor.getLong(0);
                instance.eventId = cursor.getLong(1);
                instance.startDate = Calendar.getInstance();
                instance.startDate.setTimeInMillis(cursor.getLong(2));
                instance.endDate = cursor.getLong(3);
                // The recurrence kind is rebuilt from the stored RRULE text.
                instance.recurrenceInterval = CalendarInstanceModel.RecurrenceInterval.fromRrule(cursor.getString(4));

                // Events without an app URI keep the model's default meditation id and logged
                // flag.
                String customAppUri = cursor.getString(5);
                if (!TextUtils.isEmpty(customAppUri)) {
                    final Uri uri = Uri.parse(customAppUri);
                    instance.meditationUid = UriUtil.classIdForEventUri(uri);
                    instance.isLoggedSession = UriUtil.isLoggedSessionForEventUri(uri);
                }
                instance.timezone = cursor.getString(7);
                // An instance counts as past from one minute before its start. Example: for a
                // 09:00 start, isPast is already true at 08:59:30.
                final Calendar calNow = Calendar.getInstance();
                final Calendar calInstance = Calendar.getInstance();
                calInstance.setTimeInMillis(cursor.getLong(2));
                calInstance.add(Calendar.MINUTE, -1);
                instance.isPast = calInstance.before(calNow);
                instances.add(instance);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return instances;
    }

    /**
     * The begin and end millis go in as path segments of the Instances URI, which makes the
     * provider expand recurring events inside that range. Results are limited to this calendar and
     * ordered by start.
     */
    private Cursor queryEventInstances(String[] projection, long from, long to) {
        Uri.Builder uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uriBuilder, from);
        ContentUris.appendId(uriBuilder, to);
        final String selection = CalendarContract.Instances.CALENDAR_ID + "=?";
        final String[] selectionArgs = new String[]{String.valueOf(mCalendarId)};

        return mContentResolver.query(uriBuilder.build(),
                projection, selection, selectionArgs,
                CalendarContract.Instances.BEGIN + " ASC");
    }

    @SuppressLint("MissingPermission")
    public long saveCalendarEvent(CalendarInstanceModel instance) {
        if (!hasCalendarPermission()) {
            return -1;
        }

        ContentValues values = makeContentValues(instance);

        Uri uri = mContentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
        long eventId = -1;
        if (uri != null) {
            eventId = ContentUris.parseId(uri);
        }
        return eventId;
    }

    /**
     * Overwrites the event with the id from instance.eventId using the same full value set as
     * saveCalendarEvent, and returns the number of rows changed.
     */
    public int updateCalendarEvent(CalendarInstanceModel instance) {
        final ContentValues values = makeContentValues(instance);
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, instance.eventId);
        return mContentResolver.update(uri, values, null, null);
    }

    @SuppressLint("MissingPermission")
    public long saveReminderEvent(float duration, long eventId) {
        if (!hasCalendarPermission()) {
            return -1;
        }
        ContentValues vals = new ContentValues();
        vals.put(CalendarContract.Reminders.EVENT_ID, eventId);
        vals.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        vals.put(CalendarContract.Reminders.MINUTES, duration);

        Uri uri = mContentResolver.insert(CalendarContract.Reminders.CONTENT_URI, vals);
        long id = -1;
        if (uri != null) {
            id = ContentUris.parseId(uri);
        }
        return id;
    }

    public int deleteEvent(CalendarInstanceModel instance) {
        return deleteEvent(instance.eventId);
    }

    /**
     * Returns the number of rows deleted, or -1 without permission, which keeps "no permission"
     * apart from 0 rows deleted.
     */
    public int deleteEvent(long eventId) {
        if (!hasCalendarPermission()) {
            return -1;
        }
        final Uri.Builder uri = CalendarContract.Events.CONTENT_URI.buildUpon();
        Uri deleteUri = ContentUris.withAppendedId(uri.build(), eventId);
        return mContentResolver.delete(deleteUri, null, null);
    }

    /**
     * Creates a local calendar owned by the app account in the device's default time zone, with
     * events synced. The insert runs as a sync adapter, like deleteCalendar.
     */
    private long createCalendar() {
        if (!hasCalendarPermission()) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, MEDITATION_STUDIO_CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, MEDITATION_ACCT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, MEDITATION_STUDIO_CALENDAR_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, mCalendarColor);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, MEDITATION_ACCT_NAME);

        TimeZone timezone = TimeZone.getDefault();
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timezone.getID());
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
        builder
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, MEDITATION_ACCT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");
        Uri uri = mContentResolver.insert(builder.build(), values);

        return ContentUris.parseId(uri);
    }

    /**
     * Builds the full column set shared by insert and update. The description comes from the
     * meditation record looked up by instance.meditationUid, using its name and duration in
     * minutes.
     */
    private ContentValues makeContentValues(CalendarInstanceModel instance) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
        values.put(CalendarContract.Events.TITLE, instance.title);
        values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.DTSTART, instance.startDate.getTimeInMillis());
        Meditation med = MSDatabaseHelper.getInstance().getMeditationById(instance.meditationUid);
        String description = mContext.get().getString(R.string.calendar_note, med.name, TimeUtils.minutesStringFromDuration(med.getDuration()));
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        // One-off events store an explicit DTEND; recurring ones store DURATION and RRULE instead.
        // Each branch writes all three columns, so an update that switches kinds clears the stale
        // ones.
        if (TextUtils.isEmpty(instance.recurrenceInterval.rrule)) {
            values.put(CalendarContract.Events.DTEND, instance.endDate);
            values.put(CalendarContract.Events.DURATION, (String) null);
            values.put(CalendarContract.Events.RRULE, (String) null);
        } else {
            values.put(CalendarContract.Events.DTEND, (String) null);
            values.put(CalendarContract.Events.DURATION, DURATION_1_HR);
            values.put(CalendarContract.Events.RRULE, instance.recurrenceInterval.rrule);
        }
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, mPackageName);
        // This URI is what queryEventSessionIdsForDay decodes and deleteEventsForMeditation
        // matches on.
        values.put(CalendarContract.Events.CUSTOM_APP_URI, UriUtil.buildEventUri(instance.meditationUid, instance.isLoggedSession).toString());

        return values;
    }

    /**
     * Both read and write calendar permissions are required; with either one missing, every
     * guarded method returns early.
     */
    private boolean hasCalendarPermission() {
        return ContextCompat.checkSelfPermission(mContext.get(),
                Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext.get(),
                Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adds the same account and sync-adapter parameters that createCalendar builds inline.
     */
    private Uri.Builder asSyncAdapter(Uri.Builder uri) {
        return uri
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, MEDITATION_ACCT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");
    }

    /**
     * Ends a recurring event the day before the given instance, so that instance and all later
     * ones disappear and earlier ones remain. Returns the rows updated, or -1 if the event row is
     * not found. Example: "FREQ=WEEKLY;COUNT=10;BYDAY=MO" becomes "FREQ=WEEKLY;BYDAY=MO;UNTIL="
     * plus the day before the instance's start.
     */
    public int deleteAllFutureInstances(CalendarInstanceModel instance) {

        long eventId = instance.eventId;
        String[] projection = new String[]{CalendarContract.Events.RRULE};
        final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Cursor cursor = mContentResolver.query(uri, projection, null, null, null);
        String rrule;
        try {
            if (cursor.moveToFirst()) {
                rrule = cursor.getString(0);
            } else {
                Timber.e("Failed to find Event " + eventId);
                return -1;
            }
        } finally {
            cursor.close();
        }

        // Kept parts stay in their original order; the new UNTIL is appended last.
        final String[] parts = rrule.split(";");
        final List<String> rruleParts = new ArrayList<>();
        for (String part : parts) {
            if (!part.startsWith(CalendarManager.RRULE_PREFIX_UNTIL) &&
                    !part.startsWith(CalendarManager.RRULE_PREFIX_COUNT)) {
                rruleParts.add(part);
            }
        }
        final Calendar cal = (Calendar) instance.startDate.clone();
        // UNTIL is inclusive, so the day before the instance is used to leave that instance out.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        final String until = UNTIL_DF.format(cal.getTime());
        rruleParts.add("UNTIL=" + until);

        final StringBuilder sb = new StringBuilder();
        for (String part : rruleParts) {
            // Empty pieces, such as from a doubled ";", are skipped so the rebuilt rule has no
            // empty parts.
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() != 0) {
                sb.append(";");
            }
            sb.append(part);
        }
        rrule = sb.toString();

        final ContentValues updateValues = new ContentValues(1);
        updateValues.put(CalendarContract.Events.RRULE, rrule);
        // The RRULE update runs as the calendar's sync adapter.
        final Uri.Builder updateUriBuilder = asSyncAdapter(uri.buildUpon());
        final int rowsUpdated = mContentResolver.update(updateUriBuilder.build(), updateValues,
                null, null);
        Timber.d("DeleteAllFuture : rows updated = " + rowsUpdated);
        return rowsUpdated;
    }

    /**
     * Returns the day-of-year number for each non-cancelled instance in the month of date,
     * followed by one per logbook entry in that month. Values repeat when a day has several items.
     * A month already over returns an empty list before the logbook is read. In the current month,
     * instances are counted only from 15 minutes before now.
     */
    public List<Integer> queryEventsForMonth(Date date) {
        if (!isValid()) {
            return Collections.emptyList();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Calendar from = cal;
        // The clone keeps from and to as separate objects; to is the first moment of the next
        // month.
        cal = (Calendar) cal.clone();
        cal.add(Calendar.MONTH, 1);
        final Calendar to = cal;

        final Calendar now = Calendar.getInstance();
        if (to.before(now)) {
            return Collections.emptyList();
        }

        if (from.before(now)) {
            now.add(Calendar.MINUTE, -15); // show upcoming sessions
            from = now;
        }

        final String[] projection = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.CALENDAR_ID,
                CalendarContract.Instances.STATUS,
                CalendarContract.Instances.TITLE
        };
        Cursor cursor = queryEventInstances(projection, from.getTimeInMillis(), to.getTimeInMillis());
        ArrayList<Integer> ret = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Date beginDate = new Date(cursor.getLong(1));
            // The same strict inside-the-window filter as the day query.
            if (cursor.getInt(3) != CalendarContract.Instances.STATUS_CANCELED
                    && beginDate.after(from.getTime()) && beginDate.before(to.getTime())) {

                long beginInMs = cursor.getLong(1);
                Calendar outCal = Calendar.getInstance();
                outCal.setTimeInMillis(beginInMs);
                int dayOfYear = outCal.get(Calendar.DAY_OF_YEAR);
                ret.add(dayOfYear);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // gather log book entries
        final Calendar cal2 = Calendar.getInstance();
        // Resets from to the first of the month, because it may have been moved to now. The
        // logbook range therefore covers the whole month, including days already past.
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        final List<LogbookItem> logBookItems = MSDatabaseHelper.getInstance().getLogBookItemsForDateRange(from.getTime().getTime(), to.getTime().getTime());
        for (LogbookItem item : logBookItems) {
            cal2.setTimeInMillis(item.getLastPlayedMilliseconds());
            ret.add(cal2.get(Calendar.DAY_OF_YEAR));
        }

        return ret;
    }

    @SuppressLint("MissingPermission")
    public void deleteEventsForMeditation(String meditationUid) {

        if (hasCalendarPermission()) {
            Cursor cursor = mContentResolver.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{
                            CalendarContract.Events._ID, CalendarContract.Events.CUSTOM_APP_URI
                    },
                    CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + " LIKE ?",
                    new String[]{String.valueOf(mCalendarId), "%#meditationUid%3D" + meditationUid},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);
                    deleteEvent(id);
                }
                cursor.close();
            }
        }
    }

}
