/*
 * Seeds an empty database from bundled raw JSON resources and then derives extra meditation fields
 * from the stored collections and courses. Each loader parses one resource with Gson into a typed
 * list and inserts every element through the MSDatabaseHelper singleton. All of the work runs
 * against the SQLiteDatabase passed in by the caller. populateMetadataForMeditations reads
 * collections, themes, courses and chapters back, sets the collection id, course id, 1-based
 * course index and colour on their meditations, and writes each one back.
 */
package com.elviren.meditationstudio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elviren.meditationstudio.models.Chapter;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.models.Theme;
import com.elviren.meditationstudio.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meditationstudio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DefaultDataLoader
{
    /**
     * Used only to open raw resources.
     */
    private Context context;

    public DefaultDataLoader(Context context)
    {
        this.context = context;
    }

    /**
     * The metadata pass must come last, because it reads back the rows the loaders insert and
     * rewrites the meditation rows.
     */
    public void initMeditationData( SQLiteDatabase database )
    {
        loadCollectionData( database );
        loadThemeData( database );
        loadCourses( database );
        loadChapters(database);
        loadMeditations(database);
        loadTeachers(database);

        populateMetadataForMeditations( database );
    }

    /**
     * Acts only when upgrading from version 1, whatever newVersion is. Any other old version
     * leaves the data untouched.
     */
    public void onUpgrade( SQLiteDatabase database, int oldVersion, int newVersion )
    {
        if (oldVersion == 1)
        {
            //added some metadata to meditations: color, collectionId, courseId, indexInCourse
            populateMetadataForMeditations( database );
        }
    }

    /**
     * Runs two passes that collect meditations into one list, then writes them back. The
     * collection pass gives each meditation its collection's id and the colour of that
     * collection's theme. The course pass walks the chapters in order and numbers the meditations
     * across the whole course. For example, chapters holding 3 and then 2 meditations give indexes
     * 1 to 5, and the second chapter starts at 4. A meditation found in both passes is queued
     * twice.
     */
    public void populateMetadataForMeditations(SQLiteDatabase database) {

        // load all collections and courses from the database
        List<Collection> allCollections = MSDatabaseHelper.getInstance().getAllCollectionsFromReadableDatabase( database );
        List<Course> allCourses = MSDatabaseHelper.getInstance().getAllCoursesFromReadableDatabase(database);

        List<Meditation> meditationsToUpdate = new ArrayList<>();

        // add collectionId and COLOR to all meditations that appear in collections (assuming each meditation uniquely appears in only one collection)
        for (int i = 0; i < allCollections.size(); i++) {
            // The theme is looked up once per collection and shared by all of its meditations.
            Theme collectionTheme = MSDatabaseHelper.getInstance().getThemeByUId( database, allCollections.get( i ).getTheme() );
            for (int j = 0; j < allCollections.get(i).getMeditations().size(); j++) {
                Meditation meditation = allCollections.get(i).getMeditations().get( j );
                meditation.setCollectionId( allCollections.get( i ).getUnique_id() );
                meditation.setColor( collectionTheme.getColor() );
                meditationsToUpdate.add( meditation );
            }
        }

        // add courseId, index in course, and COLOR to all meditations that appear in courses (assuming each meditation uniquely appears in only one course)
        for (int i = 0; i < allCourses.size(); i++) {
            List<Chapter> chapters = MSDatabaseHelper.getInstance().getChaptersFromCourse(database, allCourses.get(i));
            // Reset for each course, so the numbering restarts at every course but runs on across
            // that course's chapters.
            int totalMeditations = 0;
            for (int j = 0; j < chapters.size(); j++) {
                Chapter chapter = chapters.get( j );
                for (int k = 0; k < chapter.getMeditations().size(); k++) {
                    Meditation meditation = chapter.getMeditations().get( k );
                    meditation.setCourseId( allCourses.get( i ).getUnique_id() );
                    totalMeditations++;
                    // The counter is incremented before it is assigned, so the first meditation
                    // gets index 1, not 0.
                    meditation.setCourseIndex( totalMeditations );
                    meditation.setColor( allCourses.get( i ).getColor() );
                    meditationsToUpdate.add( meditation );
                }
            }
        }

        // update the current meditation database with collectionId and COLOR and courseId, COLOR and index in course
        for (Meditation meditation : meditationsToUpdate) {
            MSDatabaseHelper.getInstance().updateMeditation( database, meditation );
        }

    }

    /**
     * Parses the collections resource into a typed list and inserts each element in order. A null
     * result, which Gson returns for empty input, leaves the table unchanged.
     */
    private void loadCollectionData( SQLiteDatabase database )
    {
        Gson gson = new Gson();

        String json = JsonUtils.loadJSONFromResource(context, R.raw.collections);

        // The anonymous TypeToken subclass keeps the generic type ArrayList of Collection
        // available at runtime despite erasure, so Gson builds Collection elements rather than
        // maps.
        Type listType = new TypeToken< ArrayList< Collection > >()
        {
        }.getType();

        List< Collection > objects = gson.fromJson(json, listType);

        if ( objects == null )
        {
            return;
        }

        for ( int i = 0; i < objects.size(); i++ )
        {
            MSDatabaseHelper.getInstance().insertCollection( database, objects.get( i ) );
        }
    }

    /**
     * Follows the same parse-then-insert pattern, using the chapters resource.
     */
    private void loadChapters( SQLiteDatabase database )
    {
        Gson gson = new Gson();

        String json = JsonUtils.loadJSONFromResource(context, R.raw.chapters);

        Type listType = new TypeToken< ArrayList< Chapter > >()
        {
        }.getType();

        List< Chapter > objects = gson.fromJson(json, listType);

        if ( objects == null )
        {
            return;
        }

        for ( int i = 0; i < objects.size(); i++ )
        {
            MSDatabaseHelper.getInstance().insertChapter( database, objects.get( i ) );
        }
    }

    /**
     * Follows the same pattern for themes. populateMetadataForMeditations later reads their
     * colours.
     */
    private void loadThemeData( SQLiteDatabase database )
    {
        Gson gson = new Gson();

        String json = JsonUtils.loadJSONFromResource(context, R.raw.themes);

        Type listType = new TypeToken< ArrayList< Theme > >()
        {
        }.getType();

        List< Theme > objects = gson.fromJson( json, listType );

        if ( objects == null )
        {
            return;
        }

        for ( int i = 0; i < objects.size(); i++ )
        {
            MSDatabaseHelper.getInstance().insertTheme(database, objects.get(i));
        }
    }

    /**
     * Follows the same pattern for courses. Their colour and chapter list feed the metadata pass.
     */
    private void loadCourses( SQLiteDatabase database )
    {
        Gson gson = new Gson();

        String json = JsonUtils.loadJSONFromResource(context, R.raw.courses);

        Type listType = new TypeToken< ArrayList< Course > >()
        {
        }.getType();

        List< Course > objects = gson.fromJson(json, listType);

        if ( objects == null )
        {
            return;
        }

        for ( int i = 0; i < objects.size(); i++ )
        {
            MSDatabaseHelper.getInstance().insertCourse( database, objects.get( i ) );
        }
    }

    /**
     * Follows the same pattern for meditations. Their collection, course, index and colour fields
     * are filled in afterwards by populateMetadataForMeditations.
     */
    private void loadMeditations( SQLiteDatabase database )
    {
        Gson gson = new Gson();

        String json = JsonUtils.loadJSONFromResource(context, R.raw.meditations);

        Type listType = new TypeToken< ArrayList< Meditation > >()
        {
        }.getType();

        List< Meditation > objects = gson.fromJson(json, listType);

        if ( objects == null )
        {
            return;
        }

        for ( int i = 0; i < objects.size(); i++ )
        {
            MSDatabaseHelper.getInstance().insertMeditation( database, objects.get( i ) );
        }
    }

    /**
     * Follows the same pattern for teachers, which the metadata pass does not use.
     */
    private void loadTeachers( SQLiteDatabase database )
    {
        Gson gson = new Gson();

        String json = JsonUtils.loadJSONFromResource(context, R.raw.teachers);

        Type listType = new TypeToken< ArrayList< Teacher > >()
        {
        }.getType();

        List< Teacher > objects = gson.fromJson(json, listType);

        if ( objects == null )
        {
            return;
        }

        for ( int i = 0; i < objects.size(); i++ )
        {
            MSDatabaseHelper.getInstance().insertTeacher( database, objects.get( i ) );
        }
    }
}
