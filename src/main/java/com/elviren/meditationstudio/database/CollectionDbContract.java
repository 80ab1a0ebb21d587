/*
 * Names the SQLite collections table and its columns, and turns one query row back into a
 * Collection. toObject reads each field by column name, so the query must include every column it
 * reads; the projection here supplies them. The two id-list columns become meditation lists
 * through DataUtils.
 */
package com.elviren.meditationstudio.database;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.utils.DataUtils;

public class CollectionDbContract {

    /**
     * Holds every column that toObject reads, plus _ID, which toObject ignores.
     */
    public static String[] projection =
            {
                    CollectionEntry._ID,
                    CollectionEntry.COLUMN_NAME_ENTRY_ID,
                    CollectionEntry.COLUMN_NAME_NAME,
                    CollectionEntry.COLUMN_NAME_DESCRIPTION,
                    CollectionEntry.COLUMN_NAME_NAME_SHORT,
                    CollectionEntry.COLUMN_NAME_DESCRIPTION_SHORT,
                    CollectionEntry.COLUMN_NAME_SORT_ORDER,
                    CollectionEntry.COLUMN_NAME_HEADER_IMAGE_ASSET_NAME,
                    CollectionEntry.COLUMN_NAME_IMAGE_ASSET_NAME,
                    CollectionEntry.COLUMN_NAME_INTRO_AUDIO_ASSET_NAME,
                    CollectionEntry.COLUMN_NAME_INTRO_FILE_PATH,
                    CollectionEntry.COLUMN_NAME_TEACHER_ID,
                    CollectionEntry.COLUMN_NAME_THEME_ID,
                    CollectionEntry.COLUMN_NAME_MEDITATION_IDS,
                    CollectionEntry.COLUMN_NAME_RELATED_MEDITATION_IDS
            };

    /**
     * Reads the cursor's current row without moving the cursor, so the caller must position it
     * first. The arguments follow the Collection constructor's order, not the projection's. A
     * column missing from the query gives index -1 from getColumnIndex. The sort order is read as
     * an int. The meditation and related-meditation columns hold comma-delimited id strings that
     * DataUtils expands into meditation lists.
     */
    public static Collection toObject( Cursor cursor )
    {
        return new Collection
        (
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_ENTRY_ID ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_NAME ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_DESCRIPTION ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_NAME_SHORT ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_DESCRIPTION_SHORT ) ),
            cursor.getInt( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_SORT_ORDER ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_HEADER_IMAGE_ASSET_NAME ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_IMAGE_ASSET_NAME ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_INTRO_AUDIO_ASSET_NAME ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_INTRO_FILE_PATH ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_TEACHER_ID ) ),
            cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_THEME_ID ) ),
            DataUtils.getMeditationsFromCommaDelimitedStringOfIds( cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_MEDITATION_IDS ) ) ),
            DataUtils.getMeditationsFromCommaDelimitedStringOfIds( cursor.getString( cursor.getColumnIndex( CollectionEntry.COLUMN_NAME_RELATED_MEDITATION_IDS ) ) )
        );
    }

    /**
     * A holder of constants only. BaseColumns adds _ID.
     */
    public static abstract class CollectionEntry implements BaseColumns 
    {
        public static final String TABLE_NAME = "collections";
        /**
         * A string identifier separate from the numeric _ID row key. DefaultDataLoader stamps it
         * onto meditations as their collection id.
         */
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_NAME_SHORT = "name_short";
        public static final String COLUMN_NAME_DESCRIPTION_SHORT = "description_short";
        public static final String COLUMN_NAME_SORT_ORDER = "sort_order";
        public static final String COLUMN_NAME_HEADER_IMAGE_ASSET_NAME = "header_image_asset_name";
        public static final String COLUMN_NAME_IMAGE_ASSET_NAME = "image_asset_name";
        public static final String COLUMN_NAME_INTRO_AUDIO_ASSET_NAME = "intro_audio_asset_name";
        public static final String COLUMN_NAME_INTRO_FILE_PATH = "intro_file_path";
        public static final String COLUMN_NAME_TEACHER_ID = "teacher_id";
        /**
         * A theme's unique id. DefaultDataLoader looks up the theme by this id to colour the
         * collection's meditations.
         */
        public static final String COLUMN_NAME_THEME_ID = "theme_id";
        /**
         * Stored as a comma-delimited string of meditation ids, which is how toObject parses it.
         */
        public static final String COLUMN_NAME_MEDITATION_IDS = "meditation_ids";
        public static final String COLUMN_NAME_RELATED_MEDITATION_IDS = "related_meditation_ids";
    }
}
