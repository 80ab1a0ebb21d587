/*
 * Sorts a collection's meditations and replaces only the teacher sort. For that sort it maps each
 * teacher's unique id to its Teacher, read from the database, and passes the map with the
 * collection to FeaturedTeacherComparator. Every other sort type falls back to the base
 * comparator.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.comparators.FeaturedTeacherComparator;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Meditations of one collection. Under the teacher sort the collection's own teacher comes first.
 */
public class CollectionsMeditationAdapter extends MeditationAdapter {

    private Collection mCollection;

    public CollectionsMeditationAdapter(final Context context, final Collection collection, final int themeColor) {
        super(context, themeColor);
        mCollection = collection;
    }

    /**
     * This constructor leaves mCollection null, and the teacher sort then passes that null to the
     * comparator.
     */
    public CollectionsMeditationAdapter(final Context context) {
        super(context);
    }

    @Override
    protected Comparator<Meditation> getSortingComparator() {
        if (mCurrentSortType == SORT_TYPE_TEACHER) {
            // The teacher map is rebuilt from the database on each call, so every sort sees the
            // current teachers.
            final Map<String, Teacher> teachers = new HashMap<>();
            for (final Teacher teacher : MSDatabaseHelper.getInstance().getAllTeachersFromReadableDatabase()) {
                teachers.put(teacher.getUnique_id(), teacher);
            }
            return new FeaturedTeacherComparator(mCollection, teachers);
        }
        return super.getSortingComparator();
    }
}
