/*
 * Hosts the studio's Courses and Meditations tabs and keeps the tab strip and paging in step with
 * edit mode and with whether any visible list has content. While resumed it listens on the shared
 * EventBus: EditStudioEvent locks or unlocks paging, StudioAdapterUpdatedEvent triggers
 * syncTabVisibility, and AttemptMeditationDownloadEvent starts a download. The subscription opened
 * in onResume is closed in onPause, so events are handled only between the two. The static
 * download helpers re-read the meditation from the database, mark it pending and hand it to
 * MeditationDownloadService.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.AttemptMeditationDownloadEvent;
import com.elviren.meditationstudio.eventbus.EditStudioEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.StudioAdapterUpdatedEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.services.MeditationDownloadService;

import java.util.LinkedHashMap;

import org.parceler.Parcels;

import rx.Subscription;
import rx.functions.Action1;

public class StudioViewPagerFragment extends ViewPagerFragment implements ViewPagerFragment.ViewPagerCallback {

    /**
     * Tab title to tab fragment, kept in insertion order so Courses comes before Meditations;
     * created lazily and reused across calls to initViewPagerFragments.
     */
    LinkedHashMap<String, Fragment> fragments;

    public static StudioViewPagerFragment getInstance() {
        return new StudioViewPagerFragment();
    }

    private Subscription mSubscription;
    /**
     * False until initViewPagerFragments has filled the tabs; while false, setTabs hides the tab
     * strip and leaving edit mode does not resync it.
     */
    boolean mShouldShowTabs = false;
    /**
     * Holds the last EditStudioEvent value so syncTabVisibility never shows the tabs or unlocks
     * paging during an edit.
     */
    private boolean mInEditMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewPagerCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces mSubscription with a fresh subscription, pairing with the
        // unsubscribe in onPause.
        mSubscription = EventBus
                .getInstance()
                .getEvents()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof EditStudioEvent) {
                            boolean inEditMode = ((EditStudioEvent) o).isInEditMode;
                            mInEditMode = inEditMode;
                            mPager.setLocked(inEditMode);

                            // Entering edit mode hides the tabs without checking content; leaving
                            // it has already unlocked paging above, and syncTabVisibility can lock
                            // it again if nothing is left.
                            if (inEditMode) {
                                mTabLayout.setVisibility(View.GONE);
                            } else {
                                // An emptied studio keeps its tabs hidden and paging locked.
                                if(mShouldShowTabs) {
                                    syncTabVisibility();
                                }
                            }

                        } else if (o instanceof AttemptMeditationDownloadEvent) {
                            attemptMeditationDownload(getActivity(), (AttemptMeditationDownloadEvent) o);
                        } else if(o instanceof StudioAdapterUpdatedEvent) {
                            syncTabVisibility();
                        }

                    }

                });

    }

    private void syncTabVisibility() {
        // Stays true unless a visible list fragment has items, and visible empty lists show their
        // empty text. With no content in any visible tab, the pager is locked and the tabs hidden;
        // with content, they come back unless edit mode is on.
        boolean studioIsEmpty = true;
        // Example: with two visible list fragments, one holding items and one empty, studioIsEmpty
        // becomes false, the empty one shows its empty text, and with edit mode off paging is
        // unlocked and the tabs shown. Fragments that are not MeditationListFragment instances are
        // skipped and never count as content.
        for(Fragment fragment : fragments.values()) {
            if(fragment instanceof MeditationListFragment) {
                MeditationListFragment meditationListFragment = (MeditationListFragment) fragment;
                if(meditationListFragment.isVisible() && !meditationListFragment.isAdapterEmpty()) {
                    studioIsEmpty = false;
                } else if(meditationListFragment.isVisible()) {
                    meditationListFragment.showEmptyText();
                }
            }
        }

        // In edit mode with content nothing changes here, so the lock and hidden tabs set by the
        // EditStudioEvent handler remain.
        if(studioIsEmpty) {
            mPager.setLocked(true);
            mTabLayout.setVisibility(View.GONE);
        } else if (!mInEditMode) {
            mPager.setLocked(false);
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles an AttemptMeditationDownloadEvent. MainActivity calls it too, for downloads asked for
     * outside this tab; a second call for the same event finds the pending state stored and does nothing.
     */
    public static void attemptMeditationDownload(Context context, AttemptMeditationDownloadEvent event) {
        // The meditation is looked up again by unique_id so the decision rests on the stored
        // download state, not on the copy carried in the event.
        Meditation meditationToDownload = MSDatabaseHelper.getInstance().getMeditationById(event.meditation.unique_id);

        // Only errored, not-downloaded and paused meditations are started; any other state, such
        // as STATE_DOWNLOAD_PENDING, leaves the meditation alone.
        if (meditationToDownload.getDownloadState() == Meditation.STATE_DOWNLOAD_ERRORED
                || meditationToDownload.getDownloadState() == Meditation.STATE_NOT_DOWNLOADED
                || meditationToDownload.getDownloadState() == Meditation.STATE_DOWNLOAD_PAUSED) {

            downloadMeditation(context, meditationToDownload, event.meditationType);
        }
    }

    protected static void downloadMeditation(Context context, Meditation meditationToDownload, String meditationType) {
        // The pending state is saved to the studio record before the service is started. The database
        // therefore already holds it when the service runs.
        meditationToDownload.setDownloadState(Meditation.STATE_DOWNLOAD_PENDING);
        MSDatabaseHelper.getInstance().insertStudioMeditation(meditationToDownload, meditationType);
        MSDatabaseHelper.getInstance().updateMeditationState(meditationToDownload, meditationToDownload.getDownloadState());


        // The service receives the meditation, already marked pending, as a Parceler-wrapped extra
        // together with its type string.
        Intent startDownloadServiceIntent = new Intent(context, MeditationDownloadService.class);
        startDownloadServiceIntent.putExtra("extra_meditation", Parcels.wrap(meditationToDownload));
        startDownloadServiceIntent.putExtra("extra_meditation_type", meditationType);
        context.startService(startDownloadServiceIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSubscription.unsubscribe();
    }

    /**
     * The containsKey checks keep existing tab fragments when this runs again; mShouldShowTabs is
     * set before setTabs so the override leaves the tab strip visible.
     */
    @Override
    public void initViewPagerFragments(ViewPagerFragment fragment) {

        if (fragments == null) {
            fragments = new LinkedHashMap<>();
        }
        if (!fragments.containsKey("Courses")) {
            fragments.put("Courses", StudioCourseMeditationsFragment.getInstance());
        }

        if (!fragments.containsKey("Meditations")) {
            fragments.put("Meditations", StudioMeditationsFragment.getInstance());
        }
        mShouldShowTabs = true;
        this.setTabs(fragments);
    }

    /**
     * The base setTabs runs first, then the strip is hidden while tabs are not meant to be shown
     * yet.
     */
    @Override
    public void setTabs(LinkedHashMap<String, Fragment> fragmentList) {
        super.setTabs(fragmentList);

        if(!mShouldShowTabs) {
            mTabLayout.setVisibility(View.GONE);
        }
    }
}
