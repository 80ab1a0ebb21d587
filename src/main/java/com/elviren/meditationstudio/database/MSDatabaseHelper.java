/*
 * Keeps the app's one SQLite database: it creates eight tables, lets an injected DefaultDataLoader
 * seed the catalogue on first creation and adjust it on upgrade, then serves reads and writes for
 * collections, themes, teachers, courses, chapters, meditations, the studio list and the play
 * logbook. initialize must run once with a context and loader, or getInstance returns null. Links
 * between catalogue rows are stored as comma-delimited id strings (a course's chapters, a
 * chapter's or collection's meditations) and rebuilt into objects through DataUtils and the
 * DbContract classes, so many lookups chain several queries. Methods that take a SQLiteDatabase
 * argument work on a handle the caller already holds, while the rest open their own through
 * getReadableDatabase or getWritableDatabase. Writes that change a meditation publish events on
 * the shared EventBus.
 */
package com.elviren.meditationstudio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elviren.meditationstudio.eventbus.DataFinishedLoadingEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDeletedEvent;
import com.elviren.meditationstudio.eventbus.MeditationDurationUpdateEvent;
import com.elviren.meditationstudio.eventbus.MeditationUpdateEvent;
import com.elviren.meditationstudio.models.Chapter;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.LogbookItem;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.StudioItem;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.models.Theme;
import com.elviren.meditationstudio.utils.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.exceptions.OnErrorNotImplementedException;

import timber.log.Timber;

/**
 * Handles SQLite database creation, initial installation data insertion, and retrieval.
 */
public class MSDatabaseHelper extends SQLiteOpenHelper {


    /**
     * File name handed to SQLiteOpenHelper, which keeps it in the app's private database
     * directory; it is public, so other classes can name the same file.
     */
    public final static String DATABASE_NAME = "MSDatabase.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new values the
     * next time the database opens. onUpgrade has a schema branch only for an old version of 1, so
     * each new version needs its own branch there.
     */
    private final static int DATABASE_VERSION = 2;
    /**
     * Set once by the constructor; onCreate hands it the fresh database to seed, and onUpgrade
     * hands it the database after the schema change.
     */
    private final DefaultDataLoader dataLoader;

    /**
     * Process-wide instance, null until initialize has run.
     */
    private static MSDatabaseHelper mDbHelper;

    public static void initialize(Context context, DefaultDataLoader dataLoader) {
        // Only the first call builds the helper. Later calls keep the existing instance, even if
        // they pass a different context or loader. Building it does not open the file: onCreate or
        // onUpgrade runs on the first getReadableDatabase or getWritableDatabase call.
        if (mDbHelper == null) {
            mDbHelper = new MSDatabaseHelper(context, dataLoader);
        }
    }

    public static MSDatabaseHelper getInstance() {
        return mDbHelper;
    }

    private MSDatabaseHelper(Context context, DefaultDataLoader dataLoader) {
        // A null CursorFactory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.dataLoader = dataLoader;
    }

    /**
     * Each type string starts with a space so it can be appended straight after a column name, as
     * in "name" + TEXT_TYPE giving "name TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ", ";


    /**
     * The catalogue tables have DROP statements. Logbook and studio have none, and their CREATE
     * statements use IF NOT EXISTS.
     */
    private static final String SQL_DELETE_CHAPTER_TABLE =
            "DROP TABLE IF EXISTS chapters";

    /**
     * The meditations column holds the chapter's meditation ids joined by commas.
     * getChaptersFromCourse and getMeditationsFromChapterId parse it back through DataUtils.
     */
    private static final String SQL_CREATE_CHAPTER_TABLE =
            "CREATE TABLE chapters (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "sort_order" + INTEGER_TYPE + COMMA_SEP +
                    "course" + TEXT_TYPE + COMMA_SEP +
                    "meditations" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_TEACHER_TABLE =
            "DROP TABLE IF EXISTS teachers";

    /**
     * insertTeacher trims bio, description and image asset name before storing them. Lookups match
     * on unique_id, not _id.
     */
    private static final String SQL_CREATE_TEACHER_TABLE =
            "CREATE TABLE teachers (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "first_name" + TEXT_TYPE + COMMA_SEP +
                    "last_name" + TEXT_TYPE + COMMA_SEP +
                    "bio" + TEXT_TYPE + COMMA_SEP +
                    "description" + TEXT_TYPE + COMMA_SEP +
                    "teacher_image_asset_name" + TEXT_TYPE +
                    " )";
    private static final String SQL_DELETE_THEME_TABLE =
            "DROP TABLE IF EXISTS themes";

    /**
     * Looked up by unique_id in getThemeByUId, which reads the three named columns back into a
     * Theme.
     */
    private static final String SQL_CREATE_THEME_TABLE =
            "CREATE TABLE themes (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "color" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_COLLECTION_TABLE =
            "DROP TABLE IF EXISTS collections";

    /**
     * teacher_id and theme_id hold the ids of the linked rows. meditation_ids and
     * related_meditation_ids hold comma-joined meditation ids, which getMeditationsForCollection
     * and getRelatedMeditationsForCollection resolve one query per id.
     */
    private static final String SQL_CREATE_COLLECTION_TABLE =
            "CREATE TABLE collections (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "description" + TEXT_TYPE + COMMA_SEP +
                    "name_short" + TEXT_TYPE + COMMA_SEP +
                    "description_short" + TEXT_TYPE + COMMA_SEP +
                    "sort_order" + INTEGER_TYPE + COMMA_SEP +
                    "header_image_asset_name" + TEXT_TYPE + COMMA_SEP +
                    "image_asset_name" + TEXT_TYPE + COMMA_SEP +
                    "intro_audio_asset_name" + TEXT_TYPE + COMMA_SEP +
                    "intro_file_path" + TEXT_TYPE + COMMA_SEP +
                    "teacher_id" + TEXT_TYPE + COMMA_SEP +
                    "theme_id" + TEXT_TYPE + COMMA_SEP +
                    "meditation_ids" + TEXT_TYPE + COMMA_SEP +
                    "related_meditation_ids" + TEXT_TYPE +
                    " )";

    /**
     * One row per play. date_played is epoch milliseconds from System.currentTimeMillis, and
     * meditation_id is not unique, so three plays of the same meditation give three rows.
     */
    private static final String SQL_CREATE_LOGBOOK_TABLE =
            "CREATE TABLE IF NOT EXISTS logbook" +
                    " (" +
                    "_id INTEGER PRIMARY KEY," +
                    "meditation_id" + TEXT_TYPE + COMMA_SEP +
                    "date_played" + INTEGER_TYPE +
                    " )";


    /**
     * insertStudioMeditation writes the meditation's id into both unique_id and meditation_id.
     * meditation_type is either "COURSE" or "MEDITATION", as chosen by updateMeditationState.
     */
    private static final String SQL_CREATE_STUDIO_TABLE =
            "CREATE TABLE IF NOT EXISTS studio" +
                    " (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "meditation_id" + TEXT_TYPE + COMMA_SEP +
                    "meditation_type" + TEXT_TYPE +
                    " )";


    private static final String SQL_DELETE_COURSE_TABLE =
            "DROP TABLE IF EXISTS courses";

    /**
     * chapters holds comma-joined chapter ids. getAllCoursesFromReadableDatabase orders rows by
     * sort_order.
     */
    private static final String SQL_CREATE_COURSE_TABLE =
            "CREATE TABLE courses (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "description" + TEXT_TYPE + COMMA_SEP +
                    "about_audio_asset_name" + TEXT_TYPE + COMMA_SEP +
                    "header_image_asset_name" + TEXT_TYPE + COMMA_SEP +
                    "sort_order" + INTEGER_TYPE + COMMA_SEP +
                    "teacher" + TEXT_TYPE + COMMA_SEP +
                    "chapters" + TEXT_TYPE + COMMA_SEP +
                    "color" + TEXT_TYPE +
                    " )";

    /**
     * The last four columns are the ones onUpgrade adds for databases coming from version 1. A
     * fresh install gets them from this statement and an upgraded install gets them from ALTER
     * TABLE, so the two places must list the same names and types.
     */
    private static final String SQL_CREATE_MEDITATION_TABLE =
            "CREATE TABLE meditations (" +
                    "_id INTEGER PRIMARY KEY," +
                    "unique_id" + TEXT_TYPE + COMMA_SEP +
                    "name" + TEXT_TYPE + COMMA_SEP +
                    "track_audio_asset_name" + TEXT_TYPE + COMMA_SEP +
                    "duration" + INTEGER_TYPE + COMMA_SEP +
                    "teacher" + INTEGER_TYPE + COMMA_SEP +
                    "primary_technique" + TEXT_TYPE + COMMA_SEP +
                    "techniques" + TEXT_TYPE + COMMA_SEP +
                    "progress" + INTEGER_TYPE + COMMA_SEP +
                    "download_state" + INTEGER_TYPE + COMMA_SEP +
                    "sort_order" + TEXT_TYPE + COMMA_SEP +
                    "background_sound_id" + INTEGER_TYPE + COMMA_SEP +
                    "mixer_percentage" + INTEGER_TYPE + COMMA_SEP +
                    "collection_id" + TEXT_TYPE + COMMA_SEP +
                    "course_id" + TEXT_TYPE + COMMA_SEP +
                    "course_index" + INTEGER_TYPE + COMMA_SEP +
                    "meditation_color" + TEXT_TYPE +
                    " )";



    /**
     * Called by SQLiteOpenHelper only when the database file does not yet exist, on the first
     * get*Database call, not when initialize runs. All tables are created before the loader runs
     * because the loader writes into them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_COLLECTION_TABLE);
        db.execSQL(SQL_CREATE_THEME_TABLE);
        db.execSQL(SQL_CREATE_COURSE_TABLE);
        db.execSQL(SQL_CREATE_MEDITATION_TABLE);
        db.execSQL(SQL_CREATE_TEACHER_TABLE);
        db.execSQL(SQL_CREATE_CHAPTER_TABLE);
        db.execSQL(SQL_CREATE_STUDIO_TABLE);
        db.execSQL(SQL_CREATE_LOGBOOK_TABLE);
        // The loader must use this handle. Calling getReadableDatabase or getWritableDatabase from
        // inside onCreate throws, because the helper is still opening; that is why the insert and
        // update methods accept a database argument.
        dataLoader.initMeditationData(db);
        // Published while onCreate is still running, before SQLiteOpenHelper commits the creation
        // transaction and hands the database to whichever call triggered it.
        EventBus.getInstance().publishEvent(new DataFinishedLoadingEvent());
    }

    /*onUpgrade in SQLiteOpenHelper will automatically be called if the version number is incremented
       so we should write some upgrade code here, including future DB changes
       */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version of 2 or more skips this block. Rows that already exist get NULL in the
        // four new columns until updateMeditation writes them.
        if (oldVersion == 1) {
            // Meditation columns added in version 2
            db.execSQL("ALTER TABLE meditations ADD COLUMN collection_id TEXT");
            db.execSQL("ALTER TABLE meditations ADD COLUMN course_id TEXT");
            db.execSQL("ALTER TABLE meditations ADD COLUMN course_index INTEGER");
            db.execSQL("ALTER TABLE meditations ADD COLUMN meditation_color TEXT");
        }

        // Runs on every upgrade, after the column changes above, so the loader can already write
        // to the new columns.
        dataLoader.onUpgrade(db, oldVersion, newVersion);

    }

    /**
     * Walks every course in sort_order and each of its chapters in the order the query returns
     * them. It returns the meditation after the given one, matched by unique_id ignoring case. For
     * chapters A [m1, m2] and B [m3]: m1 gives m2, m2 gives m3 (first of the next chapter), and m3
     * gives null when no chapter follows.
     */
    public Meditation getNextCourseSessionMeditation(final Meditation meditation) {
        // This flag outlives the inner loops. A match at the end of the last chapter of one course
        // makes the first chapter of the next course supply the answer.
        boolean returnNext = false;
        Meditation nextMeditation = null;
        // Every call reloads all courses and their chapters from the database; nothing is cached.
        List<Course> courseList = getAllCoursesFromReadableDatabase();
        for (int j = 0; j < courseList.size(); j++) {
            List<Chapter> chapterList = getChaptersFromCourse(courseList.get(j));
            for (int i = 0; i < chapterList.size(); i++) {
                // The previous chapter ended with the given meditation, so the answer is the first
                // meditation of this chapter, fetched fresh by id.
                if (returnNext) {
                    nextMeditation = getMeditationById(chapterList.get(i).getMeditations().get(0).getUnique_id());
                    return nextMeditation;
                } else {
                    for (int z = 0; z < chapterList.get(i).getMeditations().size(); z++) {
                        if (chapterList.get(i).getMeditations().get(z).getUnique_id().equalsIgnoreCase(meditation.getUnique_id())) {
                            // The match is not the last meditation in its chapter, so the
                            // following entry in the same chapter is returned.
                            if (z < chapterList.get(i).getMeditations().size() - 1) {
                                nextMeditation = getMeditationById(chapterList.get(i).getMeditations().get(z + 1).getUnique_id());
                                return nextMeditation;
                            } else {
                                // The match was last in its chapter. The scan keeps going so the
                                // next chapter visited can supply the answer.
                                returnNext = true;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the id was never found, or when it was last in the final chapter visited;
        // nextMeditation is still null in both cases.
        return nextMeditation;
    }

    /**
     * Counts meditations per teacher id across the whole meditations table. For teachers t1, t1,
     * t2 the map is {t1=2, t2=1}; a teacher with no meditations has no key.
     */
    public Map<String, Integer> getTeacherIdToNumberOfMeditationsMap() {
        List<Meditation> meditationList = getAllMeditationsFromReadableDatabase();
        Map<String, Integer> teacherIdToNumberOfMeditationsMap = new HashMap<>();
        for (int i = 0; i < meditationList.size(); i++) {
            String teacherId = meditationList.get(i).getTeacher();
            if (teacherIdToNumberOfMeditationsMap.containsKey(teacherId)) {
                // containsKey has been checked, so get returns a boxed count that unboxes and is
                // incremented before being put back.
                int number = teacherIdToNumberOfMeditationsMap.get(teacherId) + 1;
                teacherIdToNumberOfMeditationsMap.put(teacherId, number);
            } else {
                teacherIdToNumberOfMeditationsMap.put(teacherId, 1);
            }
        }
        return teacherIdToNumberOfMeditationsMap;
    }

    /**
     * Loads every course and returns the first one, in sort_order, whose name equals courseName
     * ignoring case. It returns null when none matches.
     */
    public Course getCourseByName(@NonNull String courseName) {
        List<Course> courseList = getAllCoursesFromReadableDatabase();
        for (int i = 0; i < courseList.size(); i++) {
            if (courseName.equalsIgnoreCase(courseList.get(i).getName())) {
                return courseList.get(i);
            }
        }
        return null;
    }

    /**
     * Requires exactly one collection row with this unique_id. Zero rows or several rows both
     * throw IllegalStateException, so callers get either a Collection or an exception, never null.
     */
    public Collection getCollectionById(final String uniqueId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("collections", CollectionDbContract.projection, "unique_id=?", new String[]{uniqueId}, null, null, "unique_id ASC");
        // The list is sized from the row count so the loop below never grows it.
        List<Collection> result = new ArrayList<>(c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Collection collection = CollectionDbContract.toObject(c);
            result.add(collection);
            c.moveToNext();
        }
        c.close();
        // The empty case and the duplicate case share one message, so only the row count tells
        // them apart.
        if (result.isEmpty()) {
            throw new IllegalStateException("You should only have one metadata!");
        } else if (result.size() > 1) {
            throw new IllegalStateException("You should only have one metadata!");
        }
        return result.get(0);
    }

    /**
     * Writes one collections row using the caller's database handle, so it can run during onCreate
     * with the handle passed there. It does not check for an existing unique_id, so inserting the
     * same collection twice gives two rows, and getCollectionById then throws.
     */
    public void insertCollection(SQLiteDatabase db, Collection collection) {

        ContentValues values = new ContentValues();
        values.put("unique_id", collection.getUnique_id());
        values.put("name", collection.getName());
        values.put("description", collection.getDescription());
        values.put("name_short", collection.getName_short());
        values.put("description_short", collection.getDescription_short());
        values.put("sort_order", collection.getSort_order());
        values.put("header_image_asset_name", collection.getHeader_image_asset_name());
        values.put("image_asset_name", collection.getImage_asset_name());
        values.put("intro_audio_asset_name", collection.getIntro_audio_asset_name());
        values.put("intro_file_path", collection.getIntro_file_path());
        values.put("teacher_id", collection.getTeacher());
        values.put("theme_id", collection.getTheme());
        // Both meditation lists are stored as comma-joined id strings, the same format
        // getMeditationsForCollection reads back.
        values.put("meditation_ids", DataUtils.getCommaDelimitedStringOfMeditationIdsFromMeditationList(collection.getMeditations()));
        values.put("related_meditation_ids", DataUtils.getCommaDelimitedStringOfMeditationIdsFromMeditationList(collection.getRelated_meditations()));
        db.insert(
                "collections", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    /**
     * Writes one themes row on the caller's handle. Values are stored as given, without trimming.
     */
    public void insertTheme(SQLiteDatabase db, Theme theme) {
        ContentValues values = new ContentValues();
        values.put("unique_id", theme.getUnique_id());
        values.put("name", theme.getName());
        values.put("color", theme.getColor());
        db.insert(
                "themes", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    /**
     * bio, description and image asset name are trimmed before storing, which strips surrounding
     * whitespace or newlines from the seed text. Names are stored as given.
     */
    public void insertTeacher(SQLiteDatabase db, Teacher teacher) {
        ContentValues values = new ContentValues();
        values.put("unique_id", teacher.getUnique_id());
        values.put("first_name", teacher.getFirst_name());
        values.put("last_name", teacher.getLast_name());
        values.put("bio", teacher.getBio().trim());
        values.put("description", teacher.getDescription().trim());
        values.put("teacher_image_asset_name", teacher.getTeacher_image_asset_name().trim());
        db.insert(
                "teachers", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    /**
     * Text fields are trimmed, but color and sort_order are stored as given. The chapter list
     * becomes the comma-joined id string that getChaptersFromCourse splits back apart.
     */
    public void insertCourse(SQLiteDatabase db, Course course) {

        ContentValues values = new ContentValues();
        values.put("unique_id", course.getUnique_id().trim());
        values.put("name", course.getName().trim());
        values.put("description", course.getDescription().trim());
        values.put("about_audio_asset_name", course.getAbout_audio_asset_name().trim());
        values.put("sort_order", course.getSort_order());
        values.put("teacher", course.getTeacher().trim());
        values.put("color", course.getColor());
        values.put("chapters", DataUtils.getCommaDelimitedStringOfChapterIdsFromChapterList(course.getChapters()));
        values.put("header_image_asset_name", course.getHeader_image_asset_name().trim());

        db.insert(
                "courses", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    /**
     * New rows start with mixer_percentage 50. background_sound_id and the four columns filled by
     * updateMeditation (collection, course, course index, color) stay NULL until later updates set
     * them.
     */
    public void insertMeditation(SQLiteDatabase db, Meditation meditation) {
        ContentValues values = new ContentValues();
        values.put("unique_id", meditation.getUnique_id().trim());
        values.put("name", meditation.getName().trim());
        values.put("track_audio_asset_name", meditation.getTrack_audio_asset_name().trim());
        values.put("duration", meditation.getDuration());
        values.put("teacher", meditation.getTeacher().trim());
        values.put("primary_technique", meditation.getPrimary_technique().trim());
        // Techniques become a comma-joined string of technique names, not ids.
        values.put("techniques", DataUtils.getCommaDelimitedStringOfTechniqueNamesFromTechniqueList(meditation.getTechniques()));
        values.put("sort_order", meditation.getSort_order());
        values.put("progress", meditation.getProgress());
        values.put("download_state", meditation.getDownloadState());
        values.put("mixer_percentage", 50);
        db.insert(
                "meditations", // table
                null, // nullColumnHack
                values); // populated ContentValues
    }

    /**
     * Stores the chapter's meditations as comma-joined ids in the meditations column.
     * getMeditationsFromChapterId needs that column to find the chapter's rows in the meditations
     * table.
     */
    public void insertChapter(SQLiteDatabase db, Chapter chapter) {
        ContentValues values = new ContentValues();
        values.put("unique_id", chapter.getUnique_id().trim());
        values.put("name", chapter.getName());
        values.put("sort_order", chapter.getSort_order());
        values.put("course", chapter.getCourse());
        values.put("meditations", DataUtils.getCommaDelimitedStringOfMeditationIdsFromMeditationList(chapter.getMeditations()));
        db.insert(
                "chapters", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    /**
     * Get all stored collections
     *
     * @return list of all stored collections
     */
    public List<Collection> getAllCollectionsFromReadableDatabase(SQLiteDatabase db) {

        // Rows are ordered by unique_id, compared as text.
        Cursor c = db.query("collections", CollectionDbContract.projection, null, null, null, null, "unique_id ASC");
        List<Collection> result = new ArrayList<>(c.getCount());
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop never runs and an
        // empty list comes back.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Collection collection = CollectionDbContract.toObject(c);
            result.add(collection);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * Opens the helper's readable database. During onCreate or onUpgrade, use the overload that
     * takes the handle instead.
     */
    public List<Collection> getAllCollectionsFromReadableDatabase() {
        return getAllCollectionsFromReadableDatabase(this.getReadableDatabase());
    }

    /**
     * Expects a row with this unique_id. Only the first matching row is read, and fields are
     * pulled by column name, so column order in the table does not matter.
     */
    public Theme getThemeByUId(SQLiteDatabase db, String uniqueId) {
        String selectQuery = "select * from themes where unique_id = ?";
        Theme thisTheme;
        Cursor c = db.rawQuery(selectQuery, new String[]{uniqueId});
        c.moveToFirst();
        thisTheme = new Theme(c.getString(c.getColumnIndex("unique_id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("color")));
        c.close();
        return thisTheme;
    }

    /**
     * Same lookup on the helper's own readable database.
     */
    public Theme getThemeByUId(String uniqueId) {
        SQLiteDatabase db = this.getReadableDatabase();
        return getThemeByUId(db, uniqueId);
    }

    /**
     * Records one play at the current wall-clock time. It writes through a throwaway LogbookItem
     * and does not check whether the meditation exists.
     */
    public void insertLogbookEntry(String meditationId) {
        SQLiteDatabase db = this.getWritableDatabase();
        LogbookItem logbookItem = new LogbookItem();
        logbookItem.setMeditationId(meditationId);
        logbookItem.setLastPlayedMilliseconds(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("meditation_id", logbookItem.getMeditationId());
        values.put("date_played", logbookItem.getLastPlayedMilliseconds());
        db.insert(
                "logbook", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    public List<LogbookItem> getAllLogbookItems() {
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor c = db.query("logbook", LogbookDbContract.projection, null, null, null, null, null);
        List<LogbookItem> result = new ArrayList<>(c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            LogbookItem logbookItem = new LogbookItem(c.getString(c.getColumnIndex("meditation_id")), c.getLong(c.getColumnIndex("date_played")));
            result.add(logbookItem);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * Both bounds are inclusive. They are bound as strings, but the date_played column has INTEGER
     * affinity, so SQLite converts the bound values and compares them as numbers, not text.
     */
    public List<LogbookItem> getLogBookItemsForDateRange(long start, long end) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("logbook", LogbookDbContract.projection, "date_played >= ? and date_played <= ?", new String[]{String.valueOf(start), String.valueOf(end)}, null, null, null);
        List<LogbookItem> result = new ArrayList<>();
        // Returns the empty list rather than throwing when no cursor was produced.
        if (null == c) {
            return result; // null cursor indicates cursor open failure
        }
        c.moveToFirst();
        while (!c.isAfterLast()) {
            LogbookItem logbookItem = new LogbookItem(c.getString(c.getColumnIndex("meditation_id")), c.getLong(c.getColumnIndex("date_played")));
            result.add(logbookItem);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * Uses the device's default time zone. Both helpers change the same Calendar in place. For a
     * date at 14:30 local time, the range covers that day from 00:00:00.000 to 23:59:59.999.
     */
    public List<LogbookItem> getLogbookItemsForDate(Date date) {
        // Calendar.getInstance uses the device's default time zone and locale, so the day
        // boundaries follow local time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Both helpers overwrite every time-of-day field, so the end value does not depend on the
        // beginning helper having changed the same Calendar first.
        long startDate = getBeginningOfDate(cal);
        long endDate = getEndOfDate(cal);
        return getLogBookItemsForDateRange(startDate, endDate);
    }

    /**
     * Moves the Calendar to the last millisecond of its day and returns that instant in epoch
     * milliseconds.
     */
    private long getEndOfDate(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime().getTime();
    }

    /**
     * Moves the Calendar to local midnight at the start of its day and returns that instant in
     * epoch milliseconds.
     */
    private long getBeginningOfDate(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * Expects a teachers row with this unique_id and reads the first match by column name.
     */
    public Teacher getTeacherById(String uniqueId) {
        String selectQuery = "select * from teachers where unique_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{uniqueId});
        Teacher teacher;
        c.moveToFirst();
        teacher = new Teacher(c.getString(c.getColumnIndex("unique_id")), c.getString(c.getColumnIndex("first_name")), c.getString(c.getColumnIndex("last_name")), c.getString(c.getColumnIndex("bio")), c.getString(c.getColumnIndex("description")), c.getString(c.getColumnIndex("teacher_image_asset_name")));
        c.close();
        return teacher;
    }

    public List<Teacher> getAllTeachersFromReadableDatabase() {
        SQLiteDatabase db = this.getReadableDatabase();
        // All teachers, ordered by unique_id as text.
        Cursor c = db.query("teachers", TeacherDbContract.projection, null, null, null, null, "unique_id ASC");
        List<Teacher> result = new ArrayList<>(c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Teacher teacher = new Teacher(c.getString(c.getColumnIndex("unique_id")), c.getString(c.getColumnIndex("first_name")), c.getString(c.getColumnIndex("last_name")), c.getString(c.getColumnIndex("bio")), c.getString(c.getColumnIndex("description")), c.getString(c.getColumnIndex("teacher_image_asset_name")));
            result.add(teacher);
            c.moveToNext();
        }

        c.close();
        return result;
    }

    /**
     * Returns "" for a meditation with no course id. Otherwise it looks the course up by id and
     * returns its name.
     */
    public String getCourseTitleForMeditation(Meditation meditation) {
        if (TextUtils.isEmpty(meditation.getCourseId())) {
            return "";
        }
        return getCourseByUId(meditation.getCourseId()).getName();
    }

    /**
     * Returns "" for a meditation with no collection id. Otherwise getCollectionById requires
     * exactly one matching collection row and throws IllegalStateException if there is not exactly
     * one.
     */
    public String getCollectionTitleForMeditation(Meditation meditation) {
        if (TextUtils.isEmpty(meditation.getCollectionId())) {
            return "";
        }
        return getCollectionById(meditation.getCollectionId()).getName();
    }

    /**
     * Returns the first course with this unique_id, or null when there is none.
     */
    public Course getCourseByUId(String uniqueId) {
        String selectQuery = "select * from courses where unique_id = ?";
        Course result;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{uniqueId});
        c.moveToFirst();
        // The cursor is closed on both paths before returning.
        if (c.getCount() > 0) {
            result = CourseDbContract.toObject(c);
            c.close();
            return result;
        }
        c.close();
        return null;
    }

    /**
     * Runs one query per meditation id in the collection and keeps the collection's order. Ids
     * with no matching row are skipped, so the result can be shorter than the collection's list.
     */
    public List<Meditation> getMeditationsForCollection(Collection collection) {
        SQLiteDatabase db = this.getReadableDatabase();
        Meditation thisMeditation;
        List<Meditation> meditationList = new ArrayList<>();
        for (int i = 0; i < collection.getMeditations().size(); i++) {
            String selectQuery = "select * from meditations where unique_id = ?";
            Cursor c = db.rawQuery(selectQuery, new String[]{collection.getMeditations().get(i).getUnique_id()});
            // moveToFirst returns false when the id has no row, which is what drops missing ids.
            if (c.moveToFirst()) {
                thisMeditation = MeditationDbContract.toObject(c);
                meditationList.add(thisMeditation);
            }
            c.close();
        }
        return meditationList;
    }

    /**
     * Runs one query per related id and keeps the list's order. Every id is converted, with no
     * check that a row was found.
     */
    public List<Meditation> getRelatedMeditationsForCollection(Collection collection) {
        SQLiteDatabase db = this.getReadableDatabase();
        Meditation thisMeditation;
        List<Meditation> meditationList = new ArrayList<>();
        for (int i = 0; i < collection.getRelated_meditations().size(); i++) {
            String selectQuery = "select * from meditations where unique_id = ?";
            Cursor c = db.rawQuery(selectQuery, new String[]{collection.getRelated_meditations().get(i).getUnique_id()});
            c.moveToFirst();
            thisMeditation = MeditationDbContract.toObject(c);
            meditationList.add(thisMeditation);
            c.close();
        }
        return meditationList;
    }

    /**
     * Builds one query covering all of the course's chapters. For chapter ids "c1,c2" it runs
     * "select * from chapters where unique_id = ? OR unique_id = ?" with arguments [c1, c2]. There
     * is no ORDER BY, so chapters come back in the order SQLite returns them, not by sort_order.
     */
    public List<Chapter> getChaptersFromCourse(SQLiteDatabase db, Course course) {
        String commaDelimitedString = DataUtils.getCommaDelimitedStringOfChapterIdsFromChapterList(course.getChapters());
        List<Chapter> chapterList = new ArrayList<>();
        // select * from chapters where unique_id = ? OR unique_id = ? OR ...

        boolean orNeeded = false;
        List<String> selectionArgs = new ArrayList<>();
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("select * from ");
        selectQuery.append("chapters");
        selectQuery.append(" where ");
        // String.split on an empty string yields one empty element, so even with no ids the query
        // still has exactly one "unique_id = ?" clause.
        for (String val : commaDelimitedString.split(",")) {
            if (orNeeded) {
                selectQuery.append(" OR ");
            } else {
                orNeeded = true;
            }

            selectQuery.append("unique_id");
            selectQuery.append(" = ?");
            selectionArgs.add(val);
        }
        // Ids go in as bound arguments, not spliced into the SQL text.
        Cursor c = db.rawQuery(selectQuery.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        // looping through all rows and adding to list
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Each chapter's meditation list is rebuilt from the stored comma-joined ids through
            // DataUtils.
            chapterList.add(new Chapter(c.getString(c.getColumnIndex("unique_id")), c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("sort_order")), c.getString(c.getColumnIndex("course")), DataUtils.getMeditationsFromCommaDelimitedStringOfIds(c.getString(c.getColumnIndex("meditations")))));
            c.moveToNext();
        }
        c.close();
        return chapterList;
    }

    /**
     * Convenience overload on the helper's readable database.
     */
    public List<Chapter> getChaptersFromCourse(Course course) {
        return getChaptersFromCourse(this.getReadableDatabase(), course);
    }


    /**
     * Adds up, chapter by chapter, how many meditation rows getMeditationsFromChapterId finds.
     * Each chapter costs two queries, so the count reflects rows that exist, not ids that are
     * listed.
     */
    public int getNumberOfMeditationsFromChapterList(List<Chapter> chapterList) {
        int numberOfMeditations = 0;
        for (int i = 0; i < chapterList.size(); i++) {
            List<Meditation> meditationList = getMeditationsFromChapterId(chapterList.get(i).getUnique_id());
            numberOfMeditations += meditationList.size();
        }
        return numberOfMeditations;
    }

    /**
     * Two steps: it reads the chapter row to get its comma-joined meditation ids, then selects
     * those meditations with one OR query built the same way as getChaptersFromCourse. The chapter
     * row must exist, because its meditations column is read right after moveToFirst.
     */
    public List<Meditation> getMeditationsFromChapterId(String chapterId) {
        List<Meditation> result = new ArrayList<>();
        String selectQuery = "select * from chapters where unique_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{chapterId});
        c.moveToFirst();
        boolean orNeeded = false;
        List<String> selectionArgs = new ArrayList<>();
        StringBuilder meditationSelectQuery = new StringBuilder();
        meditationSelectQuery.append("select * from ");
        meditationSelectQuery.append("meditations");
        meditationSelectQuery.append(" where ");

        List<Meditation> meditationList = DataUtils.getMeditationsFromCommaDelimitedStringOfIds((c.getString(c.getColumnIndex("meditations"))));
        for (int i = 0; i < meditationList.size(); i++) {
            if (orNeeded) {
                meditationSelectQuery.append(" OR ");
            } else {
                orNeeded = true;
            }
            meditationSelectQuery.append("unique_id");
            meditationSelectQuery.append(" = ?");
            selectionArgs.add(meditationList.get(i).getUnique_id());
        }
        // The chapter cursor is closed before the variable is reused for the meditation query.
        c.close();
        c = db.rawQuery(meditationSelectQuery.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        c.moveToFirst();
        // Results come back in SQLite's order, not the order of the ids in the chapter.
        while (!c.isAfterLast()) {
            result.add(MeditationDbContract.toObject(c));
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * Includes meditations that belong to a course.
     */
    public List<Meditation> getAllMeditationsForTeacherId(String teacherId) {
        return getMeditationsForTeacherId(teacherId, true);
    }

    /**
     * Loads every meditation and keeps those whose teacher id equals teacherId exactly
     * (case-sensitive). If includeCourseMeditations is false, it also requires an empty course id.
     */
    public List<Meditation> getMeditationsForTeacherId(String teacherId, boolean includeCourseMeditations) {
        List<Meditation> result = new ArrayList<>();
        List<Meditation> meditationList = getAllMeditationsFromReadableDatabase();
        for (int i = 0; i < meditationList.size(); i++) {
            // For a teacher with one course meditation and two standalone ones, true yields three
            // and false yields two.
            if (meditationList.get(i).getTeacher().equals(teacherId) && (includeCourseMeditations || TextUtils.isEmpty(meditationList.get(i).getCourseId()))) {
                result.add(meditationList.get(i));
            }
        }
        return result;
    }

    /**
     * First collects every studio meditation id and closes the cursor, then fetches each
     * meditation with its own query. The result has one entry per studio row, in the order the
     * rows were read.
     */
    public List<Meditation> getAllMeditationsFromStudio() {
        List<Meditation> result = new ArrayList<>();
        List<StudioItem> studioItemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("studio", StudioDbContract.projection, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            studioItemList.add(new StudioItem(c.getString(c.getColumnIndex("meditation_id"))));
            c.moveToNext();
        }
        c.close();
        for (int i = 0; i < studioItemList.size(); i++) {
            Meditation m = getMeditationById(studioItemList.get(i).getMeditationId());
            result.add(m);
        }
        return result;
    }

    /**
     * Same two-phase lookup, limited to studio rows whose meditation_type equals type, for example
     * "COURSE" or "MEDITATION".
     */
    public List<Meditation> getAllMeditationsFromStudioByType(String type) {
        List<Meditation> result = new ArrayList<>();
        List<StudioItem> studioItemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from studio where meditation_type = ?", new String[]{type});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            studioItemList.add(new StudioItem(c.getString(c.getColumnIndex("meditation_id"))));
            c.moveToNext();
        }
        c.close();
        for (int i = 0; i < studioItemList.size(); i++) {
            Meditation m = getMeditationById(studioItemList.get(i).getMeditationId());
            result.add(m);
        }
        return result;
    }

    /**
     * Every meditation row, ordered by unique_id as text.
     */
    public List<Meditation> getAllMeditationsFromReadableDatabase() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("meditations", MeditationDbContract.projection, null, null, null, null, "unique_id ASC");
        List<Meditation> result = new ArrayList<>(c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Meditation thisMeditation = MeditationDbContract.toObject(c);
            result.add(thisMeditation);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * Loads every course and keeps those whose teacher id equals teacherId exactly, in sort_order.
     */
    public List<Course> getCoursesForTeacherId(String teacherId) {
        List<Course> result = new ArrayList<>();
        List<Course> courseList = getAllCoursesFromReadableDatabase();
        for (int i = 0; i < courseList.size(); i++) {
            if (courseList.get(i).getTeacher().equals(teacherId)) {
                result.add(courseList.get(i));
            }
        }
        return result;
    }

    /**
     * Get all stored courses
     *
     * @return list of all stored courses
     */
    public List<Course> getAllCoursesFromReadableDatabase(SQLiteDatabase db) {

        // Courses come back by ascending sort_order, so callers that scan this list see courses in
        // that order.
        Cursor c = db.query("courses", CourseDbContract.projection, null, null, null, null, "sort_order ASC");
        List<Course> result = new ArrayList<>(c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Course course = CourseDbContract.toObject(c);
            result.add(course);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    public List<Course> getAllCoursesFromReadableDatabase() {
        return getAllCoursesFromReadableDatabase(this.getReadableDatabase());
    }

    /**
     * Adds a meditation to the studio unless a studio row with its id already exists. A second
     * call for the same meditation returns without writing, even if type differs.
     */
    public void insertStudioMeditation(Meditation meditation, String type) {

        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from studio where unique_id = ?", new String[]{meditation.getUnique_id()});

        // Only the existence of a row matters, so the cursor is closed straight away on both
        // paths.
        if (c.moveToFirst()) {   //cheap way to make sure we don't insert the same meditation twice
            c.close();
            return;
        }
        c.close();
        // unique_id and meditation_id get the same value. The duplicate check above reads
        // unique_id, while removeMeditationFromStudio deletes by meditation_id.
        values.put("unique_id", meditation.getUnique_id());
        values.put("meditation_id", meditation.getUnique_id());
        values.put("meditation_type", type);
        db.insert(
                "studio", // table
                null, // nullColumnHack
                values); // populated ContentValues

    }

    /**
     * Reads the first row with this unique_id on the given handle, which lets updateMeditation run
     * during onCreate or onUpgrade.
     */
    public Meditation getMeditationById(SQLiteDatabase db, String uniqueId) {
        String selectQuery = "select * from meditations where unique_id = ?";
        Meditation m;
        Cursor c = db.rawQuery(selectQuery, new String[]{uniqueId});
        c.moveToFirst();
        m = MeditationDbContract.toObject(c);
        c.close();
        return m;
    }

    /**
     * Same lookup on the helper's readable database. The update methods test its result for null
     * before writing.
     */
    public Meditation getMeditationById(String uniqueId) {
        return getMeditationById(this.getReadableDatabase(), uniqueId);
    }

    /**
     * Any state but not downloaded puts the meditation into the studio, and a repeat call adds
     * nothing because of the duplicate check. Not downloaded takes it out and announces the deletion.
     */
    public void updateMeditationState(Meditation meditation, int state) {
        // Reloads by id so an unknown meditation leaves everything untouched and publishes
        // nothing.
        Meditation m = getMeditationById(meditation.getUnique_id());
        if (m == null) {
            return;
        }
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("download_state", state);
        // The new state is written before the studio is changed, so it stays stored even if the
        // studio step below fails.
        db.update("meditations", values, "unique_id=?", new String[]{m.getUnique_id()});
        if (state != Meditation.STATE_NOT_DOWNLOADED) {
            try {
                // A meditation with a course id is filed under "COURSE" and any other under
                // "MEDITATION". insertStudioMeditation ignores the type when the meditation is
                // already in the studio.
                if (!TextUtils.isEmpty(meditation.getCourseId())) {
                    insertStudioMeditation(meditation, "COURSE");
                } else {
                    insertStudioMeditation(meditation, "MEDITATION");
                }
            } catch (OnErrorNotImplementedException e) {
                Timber.d("OnErrorNotImplementedException from Rx when trying to work with static application maps");
            }
        } else {
            // Only this branch copies the new state onto the passed object, before the event that
            // carries it is published.
            meditation.setDownloadState(state);
            removeMeditationFromStudio(meditation);
            EventBus.getInstance().publishEvent(new MeditationDeletedEvent(meditation));
        }
    }

    /**
     * Stores the mixer percentage for an existing meditation, then publishes an update event. The
     * event carries the passed object, which this method does not give the new percentage.
     */
    public void updateMeditationMixerPercentage(Meditation meditation, int mixerPercentage) {
        Meditation m = getMeditationById(meditation.getUnique_id());
        if (m == null) {
            return;
        }
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("mixer_percentage", mixerPercentage);
        db.update("meditations", values, "unique_id=?", new String[]{m.getUnique_id()});
        EventBus.getInstance().publishEvent(new MeditationUpdateEvent(meditation));
    }

    /**
     * Stores the background sound id for an existing meditation and publishes an update event with
     * the passed object, which is not given the new id here.
     */
    public void updateMeditationBackgroundSound(Meditation meditation, int backgroundSoundId) {
        Meditation m = getMeditationById(meditation.getUnique_id());
        if (m == null) {
            return;
        }
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("background_sound_id", backgroundSoundId);
        db.update("meditations", values, "unique_id=?", new String[]{m.getUnique_id()});
        EventBus.getInstance().publishEvent(new MeditationUpdateEvent(meditation));
    }

    /**
     * Deletes every studio row with this meditation id; no matching rows is not an error.
     */
    public void removeMeditationFromStudio(Meditation meditation) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("studio", "meditation_id = ?", new String[]{meditation.getUnique_id()});
    }

    public List<Meditation> getAllDownloadPendingOrErroredMeditations() {
        List<Meditation> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // download states 3, 1 and 6 are the pending and errored ones
        String selectQuery = "select * from meditations where download_state = 3 OR download_state = 1 OR download_state = 6";
        // The states are written into the SQL, so no arguments are bound.
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Meditation meditation = MeditationDbContract.toObject(c);
            result.add(meditation);
            c.moveToNext();
        }
        c.close();
        return result;
    }

    /**
     * The early return compares against the passed object, not the stored row, so a matching
     * in-memory value skips both the write and the event.
     */
    public void updateMeditationDuration(Meditation meditation, int duration) {
        if (meditation.getDuration() == duration) {
            //meditation already updated
            return;
        }
        // The passed object gets the new duration before the existence check, so it changes even
        // when no row matches.
        meditation.setDuration(duration);
        Meditation m = getMeditationById(meditation.getUnique_id());
        if (m == null) {
            return;
        }
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("duration", duration);
        db.update("meditations", values, "unique_id=?", new String[]{m.getUnique_id()});
        // Published only after the row has been updated.
        EventBus.getInstance().publishEvent(new MeditationDurationUpdateEvent(meditation));
    }

    /**
     * Copies the passed meditation's collection id, course id, course index and color onto its
     * existing row, using the given handle. Other columns are left alone, and an unknown id writes
     * nothing.
     */
    public void updateMeditation(SQLiteDatabase db, Meditation meditation) {
        Meditation m = getMeditationById(db, meditation.getUnique_id());
        if (m == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("collection_id", meditation.getCollectionId());
        values.put("course_id", meditation.getCourseId());
        values.put("course_index", meditation.getCourseIndex());
        values.put("meditation_color", meditation.getColor());

        db.update("meditations", values, "unique_id=?", new String[]{m.getUnique_id()});
    }

}
