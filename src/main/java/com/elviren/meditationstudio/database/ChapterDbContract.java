/*
 * Names the SQLite chapters table and its columns, and lists those columns as the projection used
 * when querying it.
 */
package com.elviren.meditationstudio.database;

import android.provider.BaseColumns;

public class ChapterDbContract {

    /**
     * The projection starts with _ID inherited from BaseColumns, followed by the named columns.
     */
    public static String[] projection =
            {
                    ChapterEntry._ID,
                    ChapterEntry.COLUMN_NAME_ENTRY_ID,
                    ChapterEntry.COLUMN_NAME_NAME,
                    ChapterEntry.COLUMN_NAME_SORT_ORDER,
                    ChapterEntry.COLUMN_NAME_COURSE,
                    ChapterEntry.COLUMN_NAME_MEDITATIONS
            };

    /**
     * A holder of constants only, declared abstract so it is not instantiated. BaseColumns
     * contributes _ID and _COUNT.
     */
    public static abstract class ChapterEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "chapters";
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_SORT_ORDER = "sort_order";
        public static final String COLUMN_NAME_COURSE = "course";
        public static final String COLUMN_NAME_MEDITATIONS = "meditations";
    }
}
