/*
 * Lists the meditations saved in the studio under the "MEDITATION" type and lets the user edit or
 * re-sort them from the options menu. Most of its results are published on the shared EventBus
 * rather than handled here: a StudioAdapterUpdatedEvent after the adapter is built or emptied, an
 * EditStudioEvent when edit mode starts or ends, and a SortEvent for each sort choice. Edit mode
 * lives inside a support ActionMode, and ending that mode by any route turns delete mode off again
 * through onDestroyActionMode.
 */
package com.elviren.meditationstudio.fragments;

import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.elviren.meditationstudio.activities.MainActivity;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.adapters.StudioMeditationAdapter;
import com.elviren.meditationstudio.adapters.decorations.StudioDividerDecoration;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EditStudioEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.SortEvent;
import com.elviren.meditationstudio.eventbus.StudioAdapterUpdatedEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

import java.util.List;

public class StudioMeditationsFragment extends MeditationListFragment {


    public static StudioMeditationsFragment getInstance() {
        return new StudioMeditationsFragment();
    }


    /**
     * After the base views are set up, an empty studio shows its empty text at once;
     * getMeditations queries the database again here rather than reading the adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();

        if (getMeditations().isEmpty()) {
            showEmptyText();
        }
    }

    /**
     * The event is published only after super.initAdapter() has built the adapter, so a subscriber
     * that checks isAdapterEmpty sees the new contents.
     */
    protected void initAdapter() {
        super.initAdapter();
        EventBus.getInstance().publishEvent(new StudioAdapterUpdatedEvent());
    }

    @Override
    protected RecyclerView.ItemDecoration createDividerDecorator() {
        return new StudioDividerDecoration(getActivity());
    }

    /**
     * The data observer reports only when a change leaves the adapter empty, for example when the
     * last meditation is removed in delete mode, so the pager can hide its tabs; changes that
     * leave items behind publish nothing.
     */
    @Override
    protected MeditationAdapter createAdapter() {
        return new StudioMeditationAdapter(getActivity(), new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (isAdapterEmpty()) {
                    EventBus.getInstance().publishEvent(new StudioAdapterUpdatedEvent());
                }


            }
        });
    }


    protected List<Meditation> getMeditations() {
        return MSDatabaseHelper.getInstance().getAllMeditationsFromStudioByType("MEDITATION");
    }


    /**
     * Turns delete mode on in the adapter, announces edit mode on the bus, then opens an action
     * mode whose lifetime bounds the edit session. The cast requires the host activity to be a
     * MainActivity.
     */
    private void enableEditMode() {
        mMeditationAdapter.setDeleteModeActive(true);
        EventBus.getInstance().publishEvent(new EditStudioEvent(true));

        ((MainActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_edit_studio, menu);
                return true;
            }

            // Returning false tells the action mode that the menu was not changed.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Save only finishes the mode; the exit work runs in onDestroyActionMode, which
                // also runs when the user closes the mode any other way.
                if (item.getItemId() == R.id.menu_item_save) {
                    mode.finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                disableEditMode();
            }
        });
    }

    /**
     * Clears delete mode and publishes EditStudioEvent(false), which StudioViewPagerFragment
     * handles by unlocking paging and, once its tabs are set up, resyncing them.
     */
    private void disableEditMode() {
        mMeditationAdapter.setDeleteModeActive(false);
        EventBus.getInstance().publishEvent(new EditStudioEvent(false));
    }


    /**
     * Each sort choice is broadcast as a SortEvent carrying a MeditationAdapter sort type instead
     * of being applied to mMeditationAdapter here; any other item falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_studio_meditation_edit) {
            enableEditMode();
            return true;
        }

        // Collection uses the same sort type that TeachersMeditationListFragment passes to sortBy.
        if (item.getItemId() == R.id.menu_sort_collection) {
            EventBus.getInstance().publishEvent(new SortEvent(MeditationAdapter.SORT_TYPE_COLLECTION));
            return true;
        }

        if (item.getItemId() == R.id.menu_sort_teacher) {
            EventBus.getInstance().publishEvent(new SortEvent(MeditationAdapter.SORT_TYPE_TEACHER));
            return true;
        }

        if (item.getItemId() == R.id.menu_sort_duration) {
            EventBus.getInstance().publishEvent(new SortEvent(MeditationAdapter.SORT_TYPE_DURATION));
            return true;
        }

        if (item.getItemId() == R.id.menu_sort_type) {
            EventBus.getInstance().publishEvent(new SortEvent(MeditationAdapter.SORT_TYPE_TYPE));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.empty_text_studio;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_studio_meditation_fragment;
    }
}
