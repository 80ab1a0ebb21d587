/*
 * Turns logbook entries into calendar instances, one per entry and in list order, each a single
 * non-repeating event placed at the entry's last played time.
 */
package com.elviren.meditationstudio.utils;

import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.LogbookItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LogBookUtils {


    public static List<CalendarInstanceModel> convertLogbookToCalInstances(List<LogbookItem> logbookItems) {

        List<CalendarInstanceModel> events = new ArrayList<>();

        // A null list throws NullPointerException from the loop; an empty list gives an empty
        // result.
        for(LogbookItem item : logbookItems){
            events.add(convertLogbookItemToCalInstance(item));
        }
        return events;
    }



    public static CalendarInstanceModel convertLogbookItemToCalInstance(LogbookItem item) {

        CalendarInstanceModel calendarInstance = new CalendarInstanceModel();
        calendarInstance.meditationUid = item.getMeditationId();

        calendarInstance.startDate = Calendar.getInstance();
        calendarInstance.startDate.setTimeInMillis(item.getLastPlayedMilliseconds());
        // The end holds the same millisecond value as the start, as a plain number, so each event
        // has no length.
        calendarInstance.endDate = item.getLastPlayedMilliseconds();

        calendarInstance.recurrenceInterval = CalendarInstanceModel.RecurrenceInterval.REPEAT_NEVER;

        return calendarInstance;
    }
}
