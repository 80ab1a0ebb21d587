/*
 * Names the SQLite logbook table, which records a meditation id and the date it was played.
 */
package com.elviren.meditationstudio.database;

import android.provider.BaseColumns;

public class LogbookDbContract {

    /**
     * Unlike the other projections, this one leaves out _ID, so queries return only these two
     * columns.
     */
    public static String[] projection =
            {
                    LogbookEntry.COLUMN_NAME_MEDITATION_ID,
                    LogbookEntry.COLUMN_NAME_DATE_PLAYED,
            };

    public static abstract class LogbookEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "logbook";
        public static final String COLUMN_NAME_MEDITATION_ID = "meditation_id";
        public static final String COLUMN_NAME_DATE_PLAYED = "date_played";
    }

    
}
