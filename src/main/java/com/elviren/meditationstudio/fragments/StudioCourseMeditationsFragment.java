/*
 * Shows the studio's course meditations, read from MSDatabaseHelper, in a MeditationListFragment
 * with a studio-specific adapter, divider and menu. The list is reloaded from the database in
 * onResume and whenever a CourseDownloadingEvent arrives on the EventBus. A
 * StudioAdapterUpdatedEvent is published after the adapter is set up and whenever the adapter
 * reports a change while empty. The edit menu item starts an action mode, publishing
 * EditStudioEvent(true) as it begins and EditStudioEvent(false) when it ends.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.elviren.meditationstudio.activities.MainActivity;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.adapters.StudioCourseMeditationAdapter;
import com.elviren.meditationstudio.adapters.decorations.StudioDividerDecoration;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.CourseDownloadingEvent;
import com.elviren.meditationstudio.eventbus.EditStudioEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.StudioAdapterUpdatedEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Presents the list of Courses the user currently has on their device
 */
public class StudioCourseMeditationsFragment extends MeditationListFragment {
    /**
     * Bus subscription opened in onCreate and released in onDestroy.
     */
    private Subscription mStudioSubscription;

    public static StudioCourseMeditationsFragment getInstance() {
        return new StudioCourseMeditationsFragment();
    }

    @Override
    protected void initViews(){
        super.initViews();

        // Queries the database again rather than checking the adapter, so the empty text shows
        // whenever the studio holds no course meditations at this point.
        if (getMeditations().isEmpty()){
            showEmptyText();
        }
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        // Published after the base adapter setup, so listeners hear of the new adapter only once
        // it exists.
        EventBus.getInstance().publishEvent(new StudioAdapterUpdatedEvent());
    }

    @Override
    protected RecyclerView.ItemDecoration createDividerDecorator(){
        return new StudioDividerDecoration(getActivity());
    }

    @Override
    protected MeditationAdapter createAdapter(){
        return new StudioCourseMeditationAdapter(getActivity(), new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Publishes only when a change leaves the adapter empty, e.g. a setItems call with
                // zero items; changes that leave items behind publish nothing.
                if (isAdapterEmpty()){
                    EventBus.getInstance().publishEvent(new StudioAdapterUpdatedEvent());
                }
            }
        });
    }

    @Override
    protected List<Meditation> getMeditations(){
        // Only studio entries of type "COURSE" are returned; the query runs on every call, so each
        // reload reads current data.
        return MSDatabaseHelper.getInstance().getAllMeditationsFromStudioByType("COURSE");
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.empty_text_studio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStudioSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof CourseDownloadingEvent) {
                    // A course download changes what the studio holds, so the list is replaced
                    // with a fresh query; mMeditationAdapter must already exist when such an event
                    // arrives.
                    mMeditationAdapter.setItems(getMeditations());
                }
            }
        });
    }

    private void enableEditMode(){
        ((MainActivity)getActivity()).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.menu_edit_studio, menu);

                // Returning true lets the action mode start with the edit menu shown.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false reports the menu as unchanged, so no refresh is done.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_item_save){
                    // Finishing the mode runs onDestroyActionMode, so saving takes the same exit
                    // path as any other way of closing the mode.
                    actionMode.finish();
                    return true;
                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                disableEditMode();
            }
        });

        // Published after the action mode starts, telling listeners that studio editing is on.
        EventBus.getInstance().publishEvent(new EditStudioEvent(true));
    }

    private void disableEditMode(){
        // Runs however the action mode ends: turns delete mode off on the adapter and announces
        // that editing has stopped.
        mMeditationAdapter.setDeleteModeActive(false);
        EventBus.getInstance().publishEvent(new EditStudioEvent(false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item comes from the menu named in getMenuResId; any other item falls through to
        // the base class.
        if (item.getItemId() == R.id.menu_studio_course_edit){
            enableEditMode();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuResId(){
        return R.menu.menu_studio_course_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up studio changes made while this screen was not
        // visible.
        mMeditationAdapter.setItems(getMeditations());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the CourseDownloadingEvent callback from touching the adapter after the fragment
        // is destroyed.
        mStudioSubscription.unsubscribe();
    }
}
