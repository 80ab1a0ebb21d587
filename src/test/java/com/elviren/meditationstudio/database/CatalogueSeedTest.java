/*
 * Checks that the shared MSDatabaseHelper has written its database file and filled each catalogue
 * table with a fixed number of rows, with the studio and logbook tables left empty. It also checks
 * that each meditation carries the collection or course id, the colour and the course index that
 * the seeding gives it. The count helper turns a table name into a single COUNT(*) query.
 */
package com.elviren.meditationstudio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.models.Meditation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CatalogueSeedTest extends AppTestBase {

    @Test
    public void startSeedsEveryTableFromRawJson() {
        SQLiteDatabase db = MSDatabaseHelper.getInstance().getReadableDatabase();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(MSDatabaseHelper.DATABASE_NAME).exists());
        // These counts are fixed by the seeded catalogue, so any change to that data must be
        // matched here.
        assertEquals(2, count(db, "collections"));
        assertEquals(2, count(db, "themes"));
        assertEquals(2, count(db, "courses"));
        assertEquals(3, count(db, "chapters"));
        assertEquals(9, count(db, "meditations"));
        assertEquals(3, count(db, "teachers"));
        // Both tables start empty; MeditationDownloadServiceTest shows that one finished download
        // adds the first studio row.
        assertEquals(0, count(db, "studio"));
        assertEquals(0, count(db, "logbook"));
    }

    @Test
    public void metadataPassMarksCollectionAndCourseMeditations() {
        MSDatabaseHelper helper = MSDatabaseHelper.getInstance();
        Meditation inCollection = helper.getMeditationById("m3");
        assertEquals("col-sleep", inCollection.getCollectionId());
        assertEquals("#4A5FA8", inCollection.getColor());
        // A meditation that belongs to a collection gets no course id, only the collection's id
        // and colour.
        assertNull(inCollection.getCourseId());

        // The index runs on across chapters of one course and starts again in the next course.
        String[] ids = {"m5", "m6", "m7", "m8", "m9"};
        // Traced: m5 to m7 are course-essentials at 1, 2, 3; at i=3 (m8) the course changes to
        // course-sleep, so the index drops back to 1 and the expected colour switches to #3F7CAC.
        int[] indices = {1, 2, 3, 1, 2};
        for (int i = 0; i < ids.length; i++) {
            Meditation meditation = helper.getMeditationById(ids[i]);
            assertEquals(indices[i], meditation.getCourseIndex());
            assertEquals(i < 3 ? "course-essentials" : "course-sleep", meditation.getCourseId());
            assertEquals(i < 3 ? "#7A6FB0" : "#3F7CAC", meditation.getColor());
        }
    }

    private static int count(SQLiteDatabase db, String table) {
        // The table name is joined into the SQL as given, so only the fixed names used above
        // should be passed.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            c.moveToFirst();
            // COUNT(*) always yields exactly one row, so moveToFirst lands on it even for an empty
            // table.
            return c.getInt(0);
        } finally {
            // Closing in finally frees the cursor even when getInt throws.
            c.close();
        }
    }
}
