/*
 * Shows one course's meditations grouped by chapter, with each chapter's name as a header above
 * its rows. setChapters orders the chapters by sort_order and loads each chapter's meditations
 * from MSDatabaseHelper. It orders those meditations by course index and passes one flat list to
 * the base adapter, noting for each meditation the name of its chapter. getHeaderValueForObject
 * reads those notes back, so setChapters must run before headers are asked for. Rows are bound by
 * an inner ViewHolder that reports the course meditation type.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.view.View;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Chapter;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.StudioItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meditations of one course: chapters in sort_order, each under a header with its name, and its
 * meditations in course index order.
 */
public class CourseMeditationListAdapter extends MeditationAdapter {

    /**
     * Maps a meditation unique id to its chapter name and is rebuilt by each setChapters call. If
     * one meditation id appears in two chapters, the later chapter's name wins, because put
     * overwrites.
     */
    private final Map<String, String> mChapterNames = new HashMap<>();

    public CourseMeditationListAdapter(final Context context, final int color) {
        super(context, color);
    }

    public void setChapters(final List<Chapter> chapters) {
        // Sorts a new list holding the same chapters, so the order of the caller's list is left
        // alone.
        final List<Chapter> sortedChapters = new ArrayList<>(chapters);
        Collections.sort(sortedChapters, new Comparator<Chapter>() {
            @Override
            public int compare(final Chapter lhs, final Chapter rhs) {
                return lhs.getSort_order() - rhs.getSort_order();
            }
        });
        // Cleared first so that chapter names from a previously shown course cannot turn up as
        // headers.
        mChapterNames.clear();
        final List<Meditation> meditations = new ArrayList<>();
        for (final Chapter chapter : sortedChapters) {
            final List<Meditation> chapterMeditations = MSDatabaseHelper.getInstance().getMeditationsFromChapterId(chapter.getUnique_id());
            // Within a chapter, rows follow course index: indexes 3, 1, 2 come out as 1, 2, 3.
            Collections.sort(chapterMeditations, new Comparator<Meditation>() {
                @Override
                public int compare(final Meditation lhs, final Meditation rhs) {
                    return lhs.getCourseIndex() - rhs.getCourseIndex();
                }
            });
            for (final Meditation meditation : chapterMeditations) {
                mChapterNames.put(meditation.getUnique_id(), chapter.getName());
                meditations.add(meditation);
            }
        }
        // The result lists every meditation of the lowest sort_order chapter, then those of the
        // next chapter, and so on.
        setItems(meditations);
    }

    @Override
    public String getHeaderValueForObject(final Object obj) {
        // Gives null for a meditation that the last setChapters did not list. An argument that is
        // not a Meditation throws ClassCastException.
        return mChapterNames.get(((Meditation) obj).getUnique_id());
    }

    @Override
    protected boolean shouldInsertHeaders() {
        return true;
    }

    @Override
    protected void sortItems(final List<Meditation> allMedis) {
        // Course order is kept.
    }

    public class ViewHolder extends MeditationAdapter.ViewHolder {
        public ViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        protected String getMeditationType() {
            // Course meditations are saved to the studio's Courses tab.
            return StudioItem.MEDITATION_TYPE_COURSE;
        }
    }

    /**
     * Rows use the inner ViewHolder so that each row reports the course meditation type.
     */
    @Override
    protected ViewHolder getViewHolder(final View view) {
        return new ViewHolder(view);
    }
}
