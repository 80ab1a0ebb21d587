/*
 * Names the SQLite meditations table and its columns, and turns one query row back into a
 * Meditation. Lookups are by column name, so the query must cover every column that toObject
 * reads. The collection id, course id, course index and colour columns hold values written by
 * DefaultDataLoader's metadata pass.
 */
package com.elviren.meditationstudio.database;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.DataUtils;

public class MeditationDbContract {

    /**
     * Lists every column that toObject reads, plus _ID. The last four are filled in after the
     * initial load.
     */
    public static String[] projection =
            {
                    MeditationEntry._ID,
                    MeditationEntry.COLUMN_NAME_ENTRY_ID,
                    MeditationEntry.COLUMN_NAME_NAME,
                    MeditationEntry.COLUMN_TRACK_AUDIO_ASSET_NAME,
                    MeditationEntry.COLUMN_DURATION,
                    MeditationEntry.COLUMN_TEACHER,
                    MeditationEntry.COLUMN_PRIMARY_TECHNIQUE,
                    MeditationEntry.COLUMN_TECHNIQUES,
                    MeditationEntry.COLUMN_SORT_ORDER,
                    MeditationEntry.COLUMN_PROGRESS,
                    MeditationEntry.COLUMN_DOWNLOAD_STATE,
                    MeditationEntry.COLUMN_BACKGROUND_SOUND_ID,
                    MeditationEntry.COLUMN_MIXER_PERCENTAGE,
                    MeditationEntry.COLUMN_NAME_COLLECTION_ID,
                    MeditationEntry.COLUMN_NAME_COURSE_ID,
                    MeditationEntry.COLUMN_NAME_COURSE_INDEX,
                    MeditationEntry.COLUMN_NAME_COLOR

            };

    /**
     * Reads the cursor's current row without moving the cursor. The arguments must stay in the
     * Meditation constructor's order. Several adjacent int and string arguments would still
     * compile if swapped, while silently assigning the wrong fields. The techniques column is
     * split by DataUtils from a comma-delimited string.
     */
    public static Meditation toObject( Cursor cursor )
    {

        Meditation meditation =  new Meditation(
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_NAME_ENTRY_ID ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_NAME_NAME ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_TRACK_AUDIO_ASSET_NAME ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_DURATION ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_TEACHER ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_PRIMARY_TECHNIQUE ) ),
                DataUtils.getTechniquesFromCommaDelimitedString( cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_TECHNIQUES ) ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_SORT_ORDER ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_PROGRESS ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_DOWNLOAD_STATE ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_BACKGROUND_SOUND_ID ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_MIXER_PERCENTAGE ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_NAME_COLLECTION_ID ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_NAME_COURSE_ID ) ),
                cursor.getInt( cursor.getColumnIndex( MeditationEntry.COLUMN_NAME_COURSE_INDEX ) ),
                cursor.getString( cursor.getColumnIndex( MeditationEntry.COLUMN_NAME_COLOR ) )

        );

        return meditation;

    }

    public static abstract class MeditationEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "meditations";
        public static final String COLUMN_NAME_ENTRY_ID = "unique_id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_TRACK_AUDIO_ASSET_NAME = "track_audio_asset_name";
        /**
         * Read with getInt, so it holds a whole number.
         */
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_TEACHER = "teacher";
        public static final String COLUMN_PRIMARY_TECHNIQUE = "primary_technique";
        /**
         * A comma-delimited string that toObject expands through DataUtils.
         */
        public static final String COLUMN_TECHNIQUES = "techniques";
        public static final String COLUMN_SORT_ORDER = "sort_order";
        public static final String COLUMN_PROGRESS = "progress";
        public static final String COLUMN_DOWNLOAD_STATE = "download_state";
        public static final String COLUMN_BACKGROUND_SOUND_ID = "background_sound_id";
        public static final String COLUMN_MIXER_PERCENTAGE = "mixer_percentage";
        public static final String COLUMN_NAME_COLLECTION_ID = "collection_id";
        public static final String COLUMN_NAME_COURSE_ID = "course_id";
        /**
         * A 1-based position across all chapters of the course, assigned by DefaultDataLoader.
         */
        public static final String COLUMN_NAME_COURSE_INDEX = "course_index";
        /**
         * The SQL name is meditation_color, which differs from the "color" column in the other
         * tables. Code that refers to the constant picks this up.
         */
        public static final String COLUMN_NAME_COLOR = "meditation_color";

    }
}
