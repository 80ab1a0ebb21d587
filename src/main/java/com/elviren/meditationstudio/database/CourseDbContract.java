/*
 * Names the SQLite courses table and its columns, and turns one query row back into a Course.
 * Column lookups are by name, so the projection must contain every column that toObject reads. The
 * chapters column is expanded into chapter objects through DataUtils.
 */
package com.elviren.meditationstudio.database;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.utils.DataUtils;

public class CourseDbContract {

    /**
     * Lists every column that toObject reads, plus _ID.
     */
    public static String[] projection =
            {
                    CourseEntry._ID,
                    CourseEntry.COLUMN_NAME_ENTRY_ID,
                    CourseEntry.COLUMN_NAME_NAME,
                    CourseEntry.COLUMN_NAME_DESCRIPTION,
                    CourseEntry.COLUMN_NAME_ABOUT_AUDIO_ASSET_NAME,
                    CourseEntry.COLUMN_NAME_HEADER_IMAGE_ASSET_NAME,
                    CourseEntry.COLUMN_NAME_SORT_ORDER,
                    CourseEntry.COLUMN_NAME_TEACHER,
                    CourseEntry.COLUMN_NAME_CHAPTERS,
                    CourseEntry.COLUMN_NAME_COLOR
            };

    /**
     * Reads the cursor's current row without moving it. The arguments follow the Course
     * constructor's order: the header image name comes last, after the colour, even though it sits
     * earlier in the projection. Swapping these string arguments would compile but mix up the
     * fields.
     */
    public static Course toObject( Cursor cursor )
    {
        return new Course
        (
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_ENTRY_ID ) ),
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_NAME ) ),
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_DESCRIPTION ) ),
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_ABOUT_AUDIO_ASSET_NAME ) ),
            cursor.getInt( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_SORT_ORDER ) ),
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_TEACHER ) ),
            DataUtils.getChaptersFromCommaDelimitedStringOfIds( cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_CHAPTERS ) ) ),
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_COLOR ) ),
            cursor.getString( cursor.getColumnIndex( CourseEntry.COLUMN_NAME_HEADER_IMAGE_ASSET_NAME ) )

        );
    }

    public static abstract class CourseEntry implements BaseColumns 
    {
        public static final String TABLE_NAME = "courses";
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_ABOUT_AUDIO_ASSET_NAME = "about_audio_asset_name";
        public static final String COLUMN_NAME_HEADER_IMAGE_ASSET_NAME = "header_image_asset_name";
        public static final String COLUMN_NAME_SORT_ORDER = "sort_order";
        public static final String COLUMN_NAME_TEACHER = "teacher";
        /**
         * Holds comma-delimited chapter ids, which toObject passes to DataUtils to build chapter
         * objects.
         */
        public static final String COLUMN_NAME_CHAPTERS = "chapters";
        /**
         * Kept as a string. DefaultDataLoader copies it onto every meditation in the course.
         */
        public static final String COLUMN_NAME_COLOR = "color";
    }
}
