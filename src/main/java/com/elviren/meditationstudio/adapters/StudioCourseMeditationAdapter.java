package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.comparators.MeditationCourseComparator;

import java.util.Comparator;
import java.util.List;

public class StudioCourseMeditationAdapter extends StudioListAdapter {

    public StudioCourseMeditationAdapter(Context context, RecyclerView.AdapterDataObserver dataObserver) {
        super(context, dataObserver);
        // The course sort type is fixed here. It overrides the saved studio sort type that the base
        // constructor just loaded.
        mCurrentSortType = SORT_TYPE_COURSE;
    }

    public void initHeaders(List<Meditation> items) {
        sortBy(SORT_TYPE_COURSE);
        updateHeaders();
    }

    @Override
    protected Comparator<Meditation> getSortingComparator() {
        // Only when the base adapter has no comparator for the current type does the course type
        // fall back to course order. Every other type gets null.
        if (super.getSortingComparator() == null) {
            if (mCurrentSortType == SORT_TYPE_COURSE) {
                return new MeditationCourseComparator();
            }
        }
        return null;
    }

    @Override
    public void setItems(List<Meditation> items) {
        super.setItems(items);
        // Headers are rebuilt after each new item list, after re-sorting by course, so they follow
        // course order.
        initHeaders(items);
    }

    @Override
    public String getHeaderValueForObject(final Object object) {
        // The header text is the name of the course found by the meditation's course id.
        final String courseUId = ((Meditation)object).getCourseId();
        return MSDatabaseHelper.getInstance().getCourseByUId(courseUId).name;
    }

    public class ViewHolder extends StudioListAdapter.ViewHolder {
        public ViewHolder(final View parent) {
            super(parent);
        }
    }

    @Override
    protected StudioListAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getCustomItemViewType(int position) {
        return 0;
    }

}
