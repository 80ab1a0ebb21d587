/*
 * Base class for screens that show meditations in a RecyclerView and keep each row in step with
 * downloads. Subclasses supply the items through getMeditations, may read arguments in initData
 * (called from onCreate before the bus subscription starts), and may swap the adapter through
 * createAdapter; initAdapter ties these together. A subscription held from onCreate to onDestroy
 * turns download and update events into single-row refreshes posted to the RecyclerView.
 * isActiveFragment, true only between onResume and onPause, limits the frequent progress events to
 * the resumed screen.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.eventbus.DataFinishedLoadingEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDownloadCompleteEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadErrorEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadPausedEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadProgressEvent;
import com.elviren.meditationstudio.eventbus.MeditationUpdateEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.views.circularprogressfab.FabButton;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public abstract class MeditationListFragment extends RecyclerViewFragment {

    public static final String EXTRA_ABOUT_COLLECTION_THEME = "extra_about_collection_theme";
    public static final String EXTRA_COLLECTION = "extra_collection";
    public static final String EXTRA_COURSE = "extra_course";

    /**
     * Created in initAdapter and null until then, which is why the event handlers check it.
     */
    protected MeditationAdapter mMeditationAdapter;
    private Subscription mSubscription;
    private boolean isActiveFragment;

    @Override
    protected void initViews() {
        super.initViews();

        showRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        initEventBus();
    }

    /**
     * Every event type except progress is applied whether or not the fragment is resumed, as long
     * as the adapter exists.
     */
    protected void initEventBus() {
        mSubscription = EventBus.getInstance().getEvents()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object event) {

                        if (event instanceof MeditationDownloadProgressEvent) {
                            // Progress events are dropped while paused or before the adapter
                            // exists.
                            if (!isActiveFragment || mMeditationAdapter == null) return;

                            final MeditationDownloadProgressEvent e = (MeditationDownloadProgressEvent) event;

                            // -1 means the meditation is not in this list, so nothing is done.
                            int position = mMeditationAdapter.getPositionForItem(e.meditation);
                            if (position != -1) {
                                Meditation meditation = (Meditation) mMeditationAdapter.getItemAtPosition(position);
                                // Downloaded: no further progress updates for this item
                                if (meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_COMPLETED) return;

                                // Posted to the RecyclerView's UI queue, and the position is
                                // looked up again inside because the list can change before the
                                // runnable runs.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int position = mMeditationAdapter.replaceItemAtPosition(e.meditation);
                                        if (position != -1) mMeditationAdapter.notifyItemChanged(position);
                                    }
                                });
                            }
                        } else if (event instanceof MeditationDownloadPausedEvent) {
                            final MeditationDownloadPausedEvent e = (MeditationDownloadPausedEvent) event;
                            replaceItemAtPosition(e.meditation);
                        } else if (event instanceof MeditationDownloadCompleteEvent) {
                            final Meditation meditation = ((MeditationDownloadCompleteEvent) event).meditation;
                            replaceItemAtPosition(meditation);
                        } else if (event instanceof MeditationDownloadErrorEvent) {
                            final MeditationDownloadErrorEvent e = (MeditationDownloadErrorEvent) event;
                            replaceItemAtPosition(e.meditation);
                        } else if (event instanceof DataFinishedLoadingEvent) {
                            // Rebinds every row once loading finishes and makes the list visible.
                            if (mMeditationAdapter != null) {
                                mMeditationAdapter.notifyDataSetChanged();
                                showRecyclerView();
                            }
                        } else if (event instanceof MeditationUpdateEvent) {
                            MeditationUpdateEvent e = (MeditationUpdateEvent) event;
                            replaceItemAtPosition(e.meditation);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Unable to handle bus event");
                    }
                });
    }

    /**
     * Shared path for paused, complete, error and update events. When the meditation is in the
     * adapter and the RecyclerView exists, a posted runnable passes the event's meditation to the
     * adapter's replaceItemAtPosition and redraws only the returned row; for example, a returned 3
     * leads to notifyItemChanged(3).
     */
    private void replaceItemAtPosition(final Meditation meditation) {
        if (mMeditationAdapter == null) return;

        if(mMeditationAdapter.getPositionForItem(meditation) != -1 && mRecyclerView != null ) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int position = mMeditationAdapter.replaceItemAtPosition(meditation);
                    if (position != -1) mMeditationAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mSubscription.unsubscribe();
    }

    @Override
    protected void initAdapter() {
        // The adapter is created, filled from getMeditations and attached, in that order; the
        // empty text shows when it then reports zero items.
        mMeditationAdapter = createAdapter();
        mMeditationAdapter.setItems(getMeditations());
        mRecyclerView.setAdapter(mMeditationAdapter);

        if (mMeditationAdapter.getItemCount() != 0) showRecyclerView();
        else {
            showEmptyText();
        }
    }

    protected abstract List<Meditation> getMeditations();
    
    protected void initData() {
        // To be optionally overridden in children
    }

    protected MeditationAdapter createAdapter() {
        return new MeditationAdapter(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Sort ids reorder the adapter; any other id goes to the parent handler.
        switch (menuItem.getItemId()) {
            case R.id.menu_sort_duration:
                mMeditationAdapter.sortBy(MeditationAdapter.SORT_TYPE_DURATION);
                break;

            case R.id.menu_sort_type:
                mMeditationAdapter.sortBy(MeditationAdapter.SORT_TYPE_TYPE);
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return false;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Rows without a fab_button are skipped, and rows that have one get their progress reset
        // to zero each time they are attached.
        FabButton fabButton = (FabButton) view.findViewById(R.id.fab_button);
        if (fabButton != null) fabButton.setProgress(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        isActiveFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        isActiveFragment = false;
    }

    /**
     * Removes every undownloaded meditation from the given collection itself, so its iterator must
     * support remove, then returns a new ArrayList of what is left. For example, three items with
     * one downloaded leave a one-item list, and the caller's collection shrinks to that item too.
     */
    protected List<Meditation> removeIncompleteDownloads(Collection<Meditation> meditations) {
        Iterator<Meditation> iterator = meditations.iterator();
        while (iterator.hasNext()) {
            Meditation meditation = iterator.next();
            if(!meditation.isDownloaded()) {
                iterator.remove();
            }
        }

        return new ArrayList<>(meditations);
    }

    /**
     * Valid only after initAdapter has created the adapter.
     */
    public boolean isAdapterEmpty() {
        return mMeditationAdapter.getItemCount() == 0;
    }

}
