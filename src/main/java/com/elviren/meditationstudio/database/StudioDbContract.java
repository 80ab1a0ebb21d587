/*
 * Names the SQLite studio table, whose rows reference a meditation by id along with a meditation
 * type, and lists its columns as the query projection.
 */
package com.elviren.meditationstudio.database;

import android.provider.BaseColumns;

public class StudioDbContract {

    public static String[] projection =
            {
                    StudioEntry._ID,
                    StudioEntry.COLUMN_NAME_ENTRY_ID,
                    StudioEntry.COLUMN_NAME_MEDITATION_ID,
                    StudioEntry.COLUMN_NAME_MEDITATION_TYPE
            };

    public static abstract class StudioEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "studio";
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_MEDITATION_ID = "meditation_id";
        /**
         * Stored next to meditation_id, giving each studio row both an id and a type.
         */
        public static final String COLUMN_NAME_MEDITATION_TYPE = "meditation_type";
    }
}
