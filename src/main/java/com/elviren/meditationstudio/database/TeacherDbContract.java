/*
 * Names the SQLite teachers table and its columns, and lists them as the query projection. No
 * cursor conversion is defined here.
 */
package com.elviren.meditationstudio.database;

import android.provider.BaseColumns;

public class TeacherDbContract {

    /**
     * Projects _ID and every named teacher column.
     */
    public static String[] projection =
            {
                    TeacherEntry._ID,
                    TeacherEntry.COLUMN_NAME_ENTRY_ID,
                    TeacherEntry.COLUMN_NAME_FIRST_NAME,
                    TeacherEntry.COLUMN_NAME_LAST_NAME,
                    TeacherEntry.COLUMN_NAME_BIO,
                    TeacherEntry.COLUMN_NAME_DESCRIPTION,
                    TeacherEntry.COLUMN_TEACHER_IMAGE_ASSET_NAME
            };

    /**
     * A holder of constants only. BaseColumns adds _ID. The image column constant drops the
     * COLUMN_NAME_ prefix used by the others.
     */
    public static abstract class TeacherEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "teachers";
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_BIO = "bio";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_TEACHER_IMAGE_ASSET_NAME = "teacher_image_asset_name";
    }
}
