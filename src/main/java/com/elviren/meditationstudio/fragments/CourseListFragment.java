/*
 * Lists every stored course, using the recycler-view base, with an info menu entry and a
 * course-specific layout. From onCreate to onDestroy it also listens on the app event bus. On an
 * OpenFirstCourseEvent it clicks the first course after an onboarding delay, so the first course
 * opens as if tapped.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.elviren.meditationstudio.activities.CourseInfoActivity;
import com.elviren.meditationstudio.adapters.CourseAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.OpenFirstCourseEvent;
import com.elviren.meditationstudio.models.Course;
import com.meditationstudio.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CourseListFragment extends RecyclerViewFragment {
    private CourseAdapter mAdapter;

    private Subscription mSubscription;

    public static CourseListFragment getInstance() {
        return new CourseListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subscription lives from onCreate until onDestroy unsubscribes it; all events arrive
        // here and only OpenFirstCourseEvent is acted on.
        mSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof OpenFirstCourseEvent) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // By the time the delayed runnable runs, the view may be gone, so the
                            // field is checked again.
                            if (mRecyclerView != null) {
                                // The holder is null when position 0 is not laid out, such as with
                                // an empty list, so no click happens then.
                                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);

                                if (viewHolder != null) viewHolder.itemView.performClick();
                            }
                        }
                    }, getResources().getInteger(R.integer.on_boarding_transition_start_course));

                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_recycler_view;
    }

    @Override
    protected void initAdapter() {
        final List<Course> allCourses = MSDatabaseHelper.getInstance().getAllCoursesFromReadableDatabase();

        mAdapter = new CourseAdapter(allCourses);
        mRecyclerView.setAdapter(mAdapter);

        // Either the list or the empty text is shown, depending on whether any course loaded.
        if (mAdapter.getItemCount() != 0) {
            showRecyclerView();
        } else {
            showEmptyText();
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_info_course_list_fragment;
    }

    @Override
    protected boolean shouldCreateDecorator() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_course_info) {
            // Opens the course info screen but still returns the superclass result rather than
            // consuming the item.
            startActivity(new Intent(getActivity(), CourseInfoActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event-bus subscription so events no longer reach this destroyed fragment.
        mSubscription.unsubscribe();
    }
}
