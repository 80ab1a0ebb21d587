/*
 * Parcelable model of one calendar event instance: ids, a title, the linked meditation uid, a
 * start Calendar, an end time in millis, a recurrence interval, flags and a timezone. validate
 * checks the title, uid and start date before use, and RecurrenceInterval maps each choice to an
 * RRULE string and back. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and encoding, with -1 standing in for a missing start date or interval.
 */
package com.elviren.meditationstudio.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meditationstudio.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarInstanceModel implements Parcelable {
    /**
     * Both ids default to -1 until assigned.
     */
    public long instanceId = -1L;
    public long eventId = -1L;
    public String title;
    public String meditationUid;
    public Calendar startDate;
    /**
     * Unlike startDate, the end is kept as raw epoch milliseconds.
     */
    public long endDate;
    public RecurrenceInterval recurrenceInterval;
    public boolean isPast;
    public boolean isLoggedSession;
    public String timezone;

    public CalendarInstanceModel() { }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected CalendarInstanceModel(Parcel in) {
        instanceId = in.readLong();
        eventId = in.readLong();
        title = in.readString();
        meditationUid = in.readString();
        // A Calendar is always created here, so a startDate written as null comes back at -1
        // millis instead of null, and validate then rejects it with invalid_date.
        startDate = new GregorianCalendar();
        startDate.setTimeInMillis(in.readLong());
        endDate = in.readLong();
        isPast = in.readInt() == 1;
        isLoggedSession = in.readInt() == 1;
        // -1 restores null; any other value indexes values(), so reordering RecurrenceInterval
        // constants changes what earlier parceled data reads as.
        int recurrenceIntervalOrdinal = in.readInt();
        recurrenceInterval = recurrenceIntervalOrdinal == -1
                ? null
                : RecurrenceInterval.values()[recurrenceIntervalOrdinal];

        timezone = in.readString();
    }

    /**
     * Field-by-field copy; startDate is the same Calendar object as in the source, so changing it
     * on the copy also changes the original.
     */
    public CalendarInstanceModel(CalendarInstanceModel model) {
        this.instanceId = model.instanceId;
        this.eventId = model.eventId;
        this.title = model.title;
        this.meditationUid = model.meditationUid;
        this.startDate = model.startDate;
        this.endDate = model.endDate;
        this.recurrenceInterval = model.recurrenceInterval;
        this.isPast = model.isPast;
        this.isLoggedSession = model.isLoggedSession;
        this.timezone = model.timezone;
    }

    /**
     * Returns the string resource for the first problem found, or -1 when valid. An empty or null
     * title or meditationUid gives invalid_title, and is checked first. A start that is null,
     * negative or earlier than now gives invalid_date; for example, a start one minute in the past
     * fails.
     */
    @StringRes
    public int validate() {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(meditationUid)) {
            return R.string.invalid_title;
        } else if (startDate == null || startDate.getTimeInMillis() < 0 || startDate.before(GregorianCalendar.getInstance())) {
            return R.string.invalid_date;
        }

        return -1;
    }

    public enum RecurrenceInterval {
        REPEAT_NEVER(R.string.repeat_never, ""),
        REPEAT_DAILY(R.string.repeat_daily, "FREQ=DAILY"),
        REPEAT_WEEKLY(R.string.repeat_weekly, "FREQ=WEEKLY"),
        REPEAT_2_WEEKS(R.string.repeat_2_weeks, "FREQ=WEEKLY;INTERVAL=2"),
        REPEAT_4_WEEKS(R.string.repeat_4_weeks, "FREQ=WEEKLY;INTERVAL=4"),
        REPEAT_MONTHLY(R.string.repeat_monthly, "FREQ=MONTHLY");

        @StringRes
        private int resId;
        /**
         * RRULE text for the interval; REPEAT_NEVER carries an empty string.
         */
        public final String rrule; // recurrence rule

        RecurrenceInterval(@StringRes int resId, String rrule) {
            this.resId = resId;
            this.rrule = rrule;
        }

        @StringRes
        public int getResId() {
            return resId;
        }

        /**
         * An ordinal past the end, such as 9 with six constants, falls back to REPEAT_NEVER; a
         * negative value still reaches the array index and throws ArrayIndexOutOfBoundsException.
         */
        public static RecurrenceInterval fromOrdinal(int ordinal) {
            RecurrenceInterval[] values = RecurrenceInterval.values();
            if (ordinal < values.length) {
                return values[ordinal];
            }

            return REPEAT_NEVER;
        }

        /**
         * Only exact string matches are recognised. Null, empty or text not starting with "FREQ="
         * gives REPEAT_NEVER, as do variants such as "FREQ=WEEKLY;INTERVAL=3" or
         * "INTERVAL=2;FREQ=WEEKLY" with its parts reversed.
         */
        public static RecurrenceInterval fromRrule(String rrule) {
            if (TextUtils.isEmpty(rrule)) {
                return REPEAT_NEVER;
            }

            if (!rrule.startsWith("FREQ=")) {
                return REPEAT_NEVER;
            }

            switch (rrule) {
                case RRULE_DAILY: {
                    return REPEAT_DAILY;
                }
                case RRULE_WEEKLY: {
                    return REPEAT_WEEKLY;
                }
                case RRULE_2_WEEKS: {
                    return REPEAT_2_WEEKS;
                }
                case RRULE_4_WEEKS: {
                    return REPEAT_4_WEEKS;
                }
                case RRULE_MONTHLY: {
                    return REPEAT_MONTHLY;
                }
            }

            return REPEAT_NEVER;
        }
    }

    /**
     * The switch in fromRrule needs constant case labels, so these strings mirror the enum's rrule
     * values and must stay equal to them.
     */
    private static final String RRULE_NEVER = "";
    private static final String RRULE_DAILY = "FREQ=DAILY";
    private static final String RRULE_WEEKLY = "FREQ=WEEKLY";
    private static final String RRULE_2_WEEKS = "FREQ=WEEKLY;INTERVAL=2";
    private static final String RRULE_4_WEEKS = "FREQ=WEEKLY;INTERVAL=4";
    private static final String RRULE_MONTHLY = "FREQ=MONTHLY";


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(instanceId);
        parcel.writeLong(eventId);
        parcel.writeString(title);
        parcel.writeString(meditationUid);
        // -1 marks a missing start date; the reader turns it into a Calendar at -1 millis, not
        // null.
        parcel.writeLong(startDate == null ? -1 : startDate.getTimeInMillis());
        parcel.writeLong(endDate);
        parcel.writeInt(isPast ? 1 : 0);
        parcel.writeInt(isLoggedSession ? 1 : 0);
        parcel.writeInt(recurrenceInterval == null
                ? -1
                : recurrenceInterval.ordinal());

        parcel.writeString(timezone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CalendarInstanceModel> CREATOR = new Creator<CalendarInstanceModel>() {
        @Override
        public CalendarInstanceModel createFromParcel(Parcel in) {
            return new CalendarInstanceModel(in);
        }

        @Override
        public CalendarInstanceModel[] newArray(int size) {
            return new CalendarInstanceModel[size];
        }
    };

    /**
     * Compares all ten fields; startDate uses Calendar.equals, and recurrenceInterval is compared
     * by reference, which is correct for enum constants.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CalendarInstanceModel that = (CalendarInstanceModel) o;

        if (instanceId != that.instanceId) {
            return false;
        }
        if (eventId != that.eventId) {
            return false;
        }
        if (endDate != that.endDate) {
            return false;
        }
        if (isPast != that.isPast) {
            return false;
        }
        if (isLoggedSession != that.isLoggedSession) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (meditationUid != null ? !meditationUid.equals(that.meditationUid) : that.meditationUid != null) {
            return false;
        }
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null) {
            return false;
        }
        if (recurrenceInterval != that.recurrenceInterval) {
            return false;
        }
        return timezone != null ? timezone.equals(that.timezone) : that.timezone == null;
    }

    /**
     * Uses the same ten fields as equals; each long is folded to an int by XOR-ing its high and
     * low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = (int) (instanceId ^ (instanceId >>> 32));
        result = 31 * result + (int) (eventId ^ (eventId >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (meditationUid != null ? meditationUid.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        result = 31 * result + (recurrenceInterval != null ? recurrenceInterval.hashCode() : 0);
        result = 31 * result + (isPast ? 1 : 0);
        result = 31 * result + (isLoggedSession ? 1 : 0);
        result = 31 * result + (timezone != null ? timezone.hashCode() : 0);
        return result;
    }
}
