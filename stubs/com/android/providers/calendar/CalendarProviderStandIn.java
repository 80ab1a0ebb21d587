// Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric
// lacks. Calendars, events and reminders live in its own SQLite database; the Instances URI expands
// the rules the app writes (FREQ=DAILY, WEEKLY, MONTHLY with INTERVAL, COUNT, UNTIL). It is not part
// of the app: tests register it as the phone would.
package com.android.providers.calendar;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarProviderStandIn extends ContentProvider {

    private static final int CALENDARS = 1, CALENDAR_ID = 2, EVENTS = 3, EVENT_ID = 4, REMINDERS = 5,
            REMINDER_ID = 6, INSTANCES = 7;
    private static final String[] TABLES = {null, "Calendars", "Calendars", "Events", "Events",
            "Reminders", "Reminders", "view_instances"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Pattern DURATION = Pattern.compile(
            "P(?:(\\d+)W)?(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    static {
        String a = CalendarContract.AUTHORITY;
        MATCHER.addURI(a, "calendars", CALENDARS);
        MATCHER.addURI(a, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(a, "events", EVENTS);
        MATCHER.addURI(a, "events/#", EVENT_ID);
        MATCHER.addURI(a, "reminders", REMINDERS);
        MATCHER.addURI(a, "reminders/#", REMINDER_ID);
        MATCHER.addURI(a, "instances/when/#/#", INSTANCES);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "calendar-stand-in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " account_name TEXT, account_type TEXT, calendar_displayName TEXT,"
                        + " calendar_color INTEGER, calendar_access_level INTEGER, ownerAccount TEXT,"
                        + " calendar_timezone TEXT, sync_events INTEGER)");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " calendar_id INTEGER NOT NULL, title TEXT, description TEXT,"
                        + " eventTimezone TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, rrule TEXT,"
                        + " accessLevel INTEGER, availability INTEGER, eventStatus INTEGER,"
                        + " customAppPackage TEXT, customAppUri TEXT)");
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event_id INTEGER NOT NULL, method INTEGER, minutes INTEGER)");
                db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event_id INTEGER, begin INTEGER, end INTEGER)");
                // The view has only these columns. The real Instances table also has columns such
                // as startDay, endDay and allDay, and asking for them here fails with an SQLite
                // error.
                db.execSQL("CREATE VIEW view_instances AS SELECT Instances._id AS _id, event_id, begin,"
                        + " end, calendar_id, title, description, eventTimezone, dtstart, rrule,"
                        + " eventStatus, customAppPackage, customAppUri"
                        + " FROM Instances JOIN Events ON Events._id = Instances.event_id");
                db.execSQL("CREATE TRIGGER calendar_cleanup DELETE ON Calendars BEGIN"
                        + " DELETE FROM Events WHERE calendar_id = old._id; END");
                db.execSQL("CREATE TRIGGER events_cleanup DELETE ON Events BEGIN"
                        + " DELETE FROM Reminders WHERE event_id = old._id;"
                        + " DELETE FROM Instances WHERE event_id = old._id; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void shutdown() {
        mHelper.close();
    }

    private int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** Rows by id: the odd matches are whole tables, the even ones a single row. */
    private static String where(int match, String selection) {
        if (match % 2 == 1) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        if (match % 2 == 1) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[args.size()]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CALENDAR, null);
        int match = match(uri);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (match == INSTANCES) {
            List<String> segments = uri.getPathSegments();
            expandInstances(db, Long.parseLong(segments.get(2)), Long.parseLong(segments.get(3)));
        }
        return db.query(TABLES[match], projection, where(match, selection),
                whereArgs(match, uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, null);
        int match = match(uri);
        if (match % 2 == 0 || match == INSTANCES) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        if (match == EVENTS && (values.getAsLong("calendar_id") == null
                || values.getAsLong("dtstart") == null || values.getAsString("eventTimezone") == null
                || (TextUtils.isEmpty(values.getAsString("rrule")) ? values.getAsLong("dtend") == null
                : TextUtils.isEmpty(values.getAsString("duration"))))) {
            throw new IllegalArgumentException("An event needs calendar_id, dtstart, eventTimezone,"
                    + " and dtend, or duration with an rrule");
        }
        long id = mHelper.getWritableDatabase().insertOrThrow(TABLES[match], null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, null);
        int match = match(uri);
        if (match == INSTANCES) {
            throw new IllegalArgumentException("Cannot update " + uri);
        }
        return mHelper.getWritableDatabase().update(TABLES[match], values, where(match, selection),
                whereArgs(match, uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, null);
        int match = match(uri);
        if (match == INSTANCES) {
            throw new IllegalArgumentException("Cannot delete " + uri);
        }
        // This stub deletes the row at once, and its triggers drop the event's reminders and
        // instances. The real provider, for a caller that is not a sync adapter, only marks the
        // event deleted and leaves the removal to the sync adapter.
        return mHelper.getWritableDatabase().delete(TABLES[match], where(match, selection),
                whereArgs(match, uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null, while the real calendar provider returns MIME types for
        // URIs such as its events table.
        return null;
    }

    /**
     * Refills the Instances table with every occurrence that overlaps [from, to]. Occurrences are
     * stepped in the event's time zone; a monthly rule skips months without the start's day.
     */
    private static void expandInstances(SQLiteDatabase db, long from, long to) {
        db.delete("Instances", null, null);
        Cursor c = db.query("Events", new String[]{"_id", "dtstart", "dtend", "duration", "rrule",
                "eventTimezone"}, "dtstart <= ?", new String[]{String.valueOf(to)}, null, null, null);
        ContentValues row = new ContentValues();
        while (c.moveToNext()) {
            long start = c.getLong(1);
            long length = c.isNull(2) ? durationMillis(c.getString(3)) : c.getLong(2) - start;
            TimeZone zone = TimeZone.getTimeZone(c.getString(5));
            int field = -1;
            int interval = 1;
            int count = 1;
            long until = Long.MAX_VALUE;
            if (!TextUtils.isEmpty(c.getString(4))) {
                count = Integer.MAX_VALUE;
                for (String part : c.getString(4).split(";")) {
                    String[] kv = part.split("=", 2);
                    if (kv[0].equals("FREQ")) {
                        // Any other FREQ, such as YEARLY, leaves field at -1, so the loop below
                        // emits only the first occurrence. Rule parts such as BYDAY or BYMONTHDAY
                        // are also skipped. The real provider expands all of these.
                        field = kv[1].equals("DAILY") ? Calendar.DAY_OF_MONTH
                                : kv[1].equals("WEEKLY") ? Calendar.WEEK_OF_YEAR
                                : kv[1].equals("MONTHLY") ? Calendar.MONTH : -1;
                    } else if (kv[0].equals("INTERVAL")) {
                        interval = Integer.parseInt(kv[1]);
                    } else if (kv[0].equals("COUNT")) {
                        count = Integer.parseInt(kv[1]);
                    } else if (kv[0].equals("UNTIL")) {
                        until = untilMillis(kv[1], zone);
                    }
                }
            }
            Calendar cal = Calendar.getInstance(zone);
            cal.setTimeInMillis(start);
            int startDay = cal.get(Calendar.DAY_OF_MONTH);
            for (int k = 0, n = 0; n < count && (k == 0 || field != -1); k++) {
                cal.setTimeInMillis(start);
                if (k > 0) {
                    cal.add(field, k * interval);
                }
                long begin = cal.getTimeInMillis();
                if (begin > to || begin > until) {
                    break;
                }
                if (field == Calendar.MONTH && cal.get(Calendar.DAY_OF_MONTH) != startDay) {
                    continue;
                }
                n++;
                if (begin + length >= from) {
                    row.put("event_id", c.getLong(0));
                    row.put("begin", begin);
                    row.put("end", begin + length);
                    db.insert("Instances", null, row);
                }
            }
        }
        c.close();
    }

    private static long durationMillis(String duration) {
        Matcher m = duration == null ? null : DURATION.matcher(duration);
        if (m == null || !m.matches()) {
            return 0;
        }
        long[] unit = {0, 604800000L, 86400000L, 3600000L, 60000L, 1000L};
        long millis = 0;
        for (int i = 1; i <= 5; i++) {
            millis += m.group(i) == null ? 0 : Long.parseLong(m.group(i)) * unit[i];
        }
        return millis;
    }

    /** A date-only UNTIL takes in the whole of that day in the event's zone. */
    private static long untilMillis(String value, TimeZone zone) {
        try {
            boolean dateOnly = value.length() == 8;
            SimpleDateFormat format = new SimpleDateFormat(dateOnly ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss'Z'");
            format.setTimeZone(dateOnly ? zone : TimeZone.getTimeZone("UTC"));
            return format.parse(value).getTime() + (dateOnly ? 86400000L - 1 : 0);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad UNTIL " + value);
        }
    }
}
