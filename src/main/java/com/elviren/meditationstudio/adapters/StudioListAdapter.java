/*
 * Lists meditations in the studio and lets each row be deleted with a five-second undo window. A
 * delete-icon tap adds the meditation to itemsPendingRemoval and posts a delayed runnable.
 * Rebinding then shows the undo container instead of the normal row views, and undo cancels that
 * runnable. When the timeout or deleteAllPendingItems calls remove, the row leaves the lists, its
 * mp3 file is deleted, and its calendar events and download state are reset. Delete mode and
 * sorting are driven by event-bus events subscribed in the constructor and released in
 * onDetachedFromRecyclerView.
 */
package com.elviren.meditationstudio.adapters;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EditStudioEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationUpdateEvent;
import com.elviren.meditationstudio.eventbus.SortEvent;
import com.elviren.meditationstudio.models.HeaderRecyclerItem;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.CalendarManager;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class StudioListAdapter extends MeditationAdapter {
    /**
     * Decides which look onBindViewHolder gives a row. An item leaves this list when undo is
     * tapped or when remove() runs for it.
     */
    private List<Meditation> itemsPendingRemoval;
    private Handler handler; // handler for running delayed runnables
    /**
     * Keyed by Meditation, so lookups rely on Meditation's equals and hashCode.
     */
    private HashMap<Meditation, Runnable> pendingRunnables; // map of items to pending runnables, so we can cancel a removal if need be
    private Subscription mSubscription;

    /**
     * Delay in milliseconds handed to postDelayed.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 5000; // 5 seconds
    private final RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Static, so one flag is shared by every instance of this adapter and its subclasses. A change
     * made through one adapter shows in the others' next bind.
     */
    private static boolean isInDeleteMode = false;

    public StudioListAdapter(final Context context, final RecyclerView.AdapterDataObserver dataObserver) {
        super(context);
        itemsPendingRemoval = new ArrayList<>();
        // A no-argument Handler uses the current thread's Looper, so the constructor must run on a
        // looper thread, and the removals run on that thread.
        handler = new Handler(); // handler for running delayed runnables
        pendingRunnables = new HashMap<>();
        this.dataObserver = dataObserver;
        // Restores the last saved studio sort type. Subclasses may overwrite it after this
        // constructor returns.
        mCurrentSortType = GlobalSettings.getInstance().getStudioMeditationSortType();
        // Kept in a field so onDetachedFromRecyclerView can unsubscribe it.
        mSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object streamObject) {
                // Entering or leaving edit mode rebinds every row, so delete icons appear or
                // disappear at once.
                if (streamObject instanceof EditStudioEvent) {
                    isInDeleteMode = ((EditStudioEvent) streamObject).isInEditMode;
                    notifyDataSetChanged();
                } else if (streamObject instanceof SortEvent && shouldSort()) {
                    // Pending deletions are carried out before re-sorting, so no row is left
                    // showing undo when the order changes.
                    deleteAllPendingItems();
                    sortBy(((SortEvent) streamObject).sortType);
                }
            }
        });
        // Paired with the unregister in onDetachedFromRecyclerView. The same observer instance
        // must be used for both.
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // On detach, rows waiting for undo are deleted at once instead of waiting for the timeout.
        deleteAllPendingItems();
        mSubscription.unsubscribe();
        unregisterAdapterDataObserver(dataObserver);
    }

    private void deleteAllPendingItems() {
        // With nothing pending this does nothing.
        if (!itemsPendingRemoval.isEmpty()) {
            try {
                for (final Meditation item : new ArrayList<>(itemsPendingRemoval)) {
                    // A copy is iterated, because remove() takes the item out of
                    // itemsPendingRemoval; the list shrinking under the loop would end it early.
                    remove(getPositionForItem(item));
                }
            }
            catch (final ConcurrentModificationException e) {
                // The whole pass restarts on a ConcurrentModificationException. Items already
                // removed are gone from itemsPendingRemoval, so the retry handles only the rest.
                deleteAllPendingItems();
            }
        }
    }

    @Override
    public void setDeleteModeActive(final boolean isInDeleteMode) {
        // Writes the static flag, so the change reaches every instance. Unlike an EditStudioEvent,
        // it triggers no rebind.
        this.isInDeleteMode = isInDeleteMode;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends MeditationAdapter.ViewHolder {

        @BindView(R.id.delete_icon)
        ImageView mDeleteIcon;

        @BindView(R.id.undo_container)
        RelativeLayout mUndoContainer;

        @BindView(R.id.undo)
        TextView mUndo;

        @BindView(R.id.tv_session_collection_title)
        TextView mSessionCollectionTitle;

        public ViewHolder(final View parent) {
            super(parent);
        }

        @Override
        public void bindView(final int position) {
            super.bindView(position);
            // This is null when the row's object is not a Meditation. The click listener below
            // checks for that; the next line casts without checking.
            final Meditation meditation = (getItemAtPosition(position) instanceof Meditation) ? (Meditation)getItemAtPosition(position) : null;
            final Meditation item = (Meditation)getItemAtPosition(position);
            final int itemDownloadState = item.getDownloadState();
            // The delete icon shows only in delete mode, and only for download states other than
            // downloading and pending.
            if (isInDeleteMode && itemDownloadState != Meditation.STATE_DOWNLOAD_PENDING && itemDownloadState != Meditation.STATE_DOWNLOADING) {
                mDeleteIcon.setVisibility(View.VISIBLE);
            }
            else {
                mDeleteIcon.setVisibility(View.GONE);
            }
            // The listener is set again on each bind, so it always holds this row's current
            // meditation.
            mDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (meditation != null) {
                        pendingRemoval(meditation);
                    }
                }
            });
            // Sorted by collection or course, the collection title is cleared and hidden. Otherwise only
            // its text is set and its visibility is left as it was.
            if (mCurrentSortType == SORT_TYPE_COLLECTION || mCurrentSortType == SORT_TYPE_COURSE) {
                mSessionCollectionTitle.setText("");
                mSessionCollectionTitle.setVisibility(View.GONE);
            }
            else {
                // Only the text is set here. The view keeps whatever visibility it already had.
                mSessionCollectionTitle.setText(MSDatabaseHelper.getInstance().getCollectionTitleForMeditation((Meditation)getItemAtPosition(position)));
            }
        }

        @Override
        protected void handleFabClick(Meditation meditation) {
            // Outside delete mode, the ripple background from the theme's selectableItemBackground
            // is restored and the tap is handled as usual. In delete mode the tap is swallowed and
            // the background made transparent.
            if (!isInDeleteMode) {
                final TypedValue outValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                mViewContainer.setBackgroundResource(outValue.resourceId);
                super.handleFabClick(meditation);
            }
            else {
                mViewContainer.setBackgroundResource(android.R.color.transparent);
            }
        }

        @Override
        protected void handleTeacherClick(Meditation meditation) {
            // Teacher taps are ignored while in delete mode.
            if (!isInDeleteMode) {
                super.handleTeacherClick(meditation);
            }
        }
    }

    /**
     * Example: a tap on the icon in row 3 adds the item, rebinds row 3 as undo and posts a removal
     * for 5000 ms. A second tap while the item is pending fails the contains check, so no second
     * runnable is posted.
     */
    private void pendingRemoval(final Meditation meditation) {
        if (!itemsPendingRemoval.contains(meditation)) {
            itemsPendingRemoval.add(meditation);
            notifyItemChanged(getPositionForItem(meditation));
            // create, store and post a runnable to remove the item
            final Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The position is looked up when the runnable runs, not when it is posted,
                    // because rows may move during the five seconds. It is -1 if the item is gone.
                    remove(getPositionForItem(meditation));
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(meditation, pendingRemovalRunnable);
        }
    }

    private void remove(final int position) {
        // getPositionForItem gives -1 when the item is no longer in items.
        if (position == -1) {
            /* if this is happening we are running into stale items, so just reset the adapter data */
            notifyDataSetChanged();
            return;
        }
        final HeaderRecyclerItem item = items.get(position);
        // The item leaves the pending list before anything else, so even if the removal below is
        // skipped it no longer binds as undo.
        itemsPendingRemoval.remove(item.getObject());
        if (items.contains(item)) {
            final Meditation meditation = ((Meditation)item.getObject());
            // The meditation is dropped from both lists the base adapter keeps: the shown rows and
            // originalItems.
            items.remove(position);
            originalItems.remove(meditation);
            // delete the file and remove any related calendar events to this meditation
            final File file = getContext().getFilesDir();
            // The file is named after the meditation's unique_id, with an .mp3 ending, in the
            // app's files directory.
            final File mp3File = new File(file, meditation.unique_id + ".mp3");
            // Calendar cleanup, the reset to not downloaded and the update event happen only if the file
            // was deleted. The row leaves the list either way.
            boolean didFileDelete = mp3File.delete();
            if (didFileDelete) {
                Timber.d("Meditation " + meditation.unique_id + " deleted");
                // Calendar events are cleared only when WRITE_CALENDAR is granted. Without it this
                // step is skipped and nothing is reported.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    CalendarManager.getInstance(getContext()).deleteEventsForMeditation(meditation.getUnique_id());
                }
                // update download state
                MSDatabaseHelper.getInstance().updateMeditationState(meditation, Meditation.STATE_NOT_DOWNLOADED);
                // Publish event to update the download state icon
                EventBus.getInstance().publishEvent(new MeditationUpdateEvent(meditation));
            }
            else {
                Timber.d("Meditation " + meditation.unique_id + " failed to delete");
            }
            // Headers are rebuilt because removing a row can change the header rows around it. A
            // full refresh follows for the same reason.
            updateHeaders();
            notifyDataSetChanged();
        }
    }

    @Override
    public void sortBy(final int sortBy) {
        super.sortBy(sortBy);
    }

    /**
     * Shows or hides the normal row views as a group. The collection name becomes visible only
     * when VISIBLE is asked for and it has text; otherwise it is always GONE.
     */
    private void setViewHolderViewsVisibility(final ViewHolder holder, final int visiblity) {
        holder.mProgressRingView.setVisibility(visiblity);
        holder.mTeacherImage.setVisibility(visiblity);
        holder.mSessionTechniqueAndTime.setVisibility(visiblity);
        holder.mSessionTitle.setVisibility(visiblity);
        // don't set visibility of collection to visible if it has no text
        if (holder.mCollectionName.getText().length() > 0 && visiblity == View.VISIBLE) {
            holder.mCollectionName.setVisibility(visiblity);
        }
        else {
            holder.mCollectionName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final BaseHeaderRecyclerAdapter.BaseHeaderHolder holder, final int position) {
        // The base bind runs first; this method then lays the pending-removal state over it.
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder;
        try {
            // Holders that are not this ViewHolder fail the cast and keep only the base binding.
            viewHolder = (ViewHolder)holder;
        }
        catch (final ClassCastException e) {
            return;
        }
        final Meditation item = (Meditation)items.get(position).getObject();
        if (itemsPendingRemoval.contains(item)) {
            setViewHolderViewsVisibility(viewHolder, View.GONE);
            viewHolder.mUndoContainer.setVisibility(View.VISIBLE);
            // Undo cancels the delayed removal, takes the item out of the pending list and rebinds
            // its row in its normal state.
            viewHolder.mUndoContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                    pendingRunnables.remove(item);
                    if (pendingRemovalRunnable != null) {
                        handler.removeCallbacks(pendingRemovalRunnable);
                    }
                    itemsPendingRemoval.remove(item);
                    // this will rebind the row in "normal" state
                    notifyItemChanged(getPositionForItem(item));
                }
            });
            // While undo shows, the delete icon is hidden, overriding what bindView chose.
            viewHolder.mDeleteIcon.setVisibility(View.GONE);
        }
        else {
            setViewHolderViewsVisibility(viewHolder, View.VISIBLE);
            viewHolder.mUndoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutResId() {
        // This layout must contain the delete icon, undo container, undo text and collection title
        // views, or binding them fails.
        return R.layout.view_meditation_deletable_list_item;
    }

    @Override
    protected boolean isCollectionNameVisible() {
        return true;
    }

    @Override
    protected boolean usesVariousMeditationColoring() {
        return true;
    }

    /**
     * The base list ignores SortEvents. Subclasses return true to accept them.
     */
    public boolean shouldSort() {
        return false;
    }
}
