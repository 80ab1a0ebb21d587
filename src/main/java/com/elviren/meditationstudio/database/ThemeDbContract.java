/*
 * Names the SQLite themes table and its columns, and lists them as the query projection.
 */
package com.elviren.meditationstudio.database;

import android.provider.BaseColumns;

public class ThemeDbContract {

    public static String[] projection =
            {
                    ThemeEntry._ID,
                    ThemeEntry.COLUMN_NAME_ENTRY_ID,
                    ThemeEntry.COLUMN_NAME_NAME,
                    ThemeEntry.COLUMN_NAME_COLOR
            };

    public static abstract class ThemeEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "themes";
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_NAME = "name";
        /**
         * DefaultDataLoader uses this colour for every meditation in a collection with this theme.
         */
        public static final String COLUMN_NAME_COLOR = "color";
    }
}
