/*
 * Gives fragments a shared lifecycle: inflate the layout named by getLayoutResId, bind views with
 * ButterKnife, call the subclass's initViews, and unbind in onDestroy. It also tracks Google Cast
 * sessions when Play Services are available, adding one listener in onResume and removing it in
 * onPause, and forwards only session starts to the onCastSessionStarted hook. The options menu is
 * rebuilt from scratch, with a cast item added before the menu from getMenuResId.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ActionProvider;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elviren.meditationstudio.utils.PlayServicesUtil;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.meditationstudio.R;

abstract public class BaseFragment extends Fragment {

    /**
     * Session current at the last onResume; set to null on pause.
     */
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    /**
     * One listener instance for the fragment's lifetime, so the object removed in onPause is the
     * same one added in onResume.
     */
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();

    abstract int getLayoutResId();
    abstract void initViews();

    /**
     * Set in onViewCreated and released in onDestroy.
     */
    protected Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initViews so subclasses find their @BindView fields filled.
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Views are released only here, not in onDestroyView, so bound fields stay set until the
        // fragment itself is destroyed.
        mUnbinder.unbind();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSessionManager stays null when Play Services are unavailable; onResume fetches it once
        // they are. Later uses repeat the availability check.
        if (PlayServicesUtil.isPlayServicesAvailable(getActivity(), false, false)) {
            mSessionManager = CastContext.getSharedInstance(getActivity()).getSessionManager();
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume () {
        if (PlayServicesUtil.isPlayServicesAvailable(getActivity(), true, false)) {
            mSessionManager = CastContext.getSharedInstance(getActivity()).getSessionManager();
            // The session is read on each resume, so one started while paused is picked up; the
            // listener is registered again because onPause removed it.
            mCastSession = mSessionManager.getCurrentCastSession();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
        super.onResume();
    }

    /*
     * Stops listening for cast session changes while paused
     */
    @Override
    public void onPause () {
        super.onPause();

        if (PlayServicesUtil.isPlayServicesAvailable(getActivity(), false, false)) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
            mCastSession = null;
        }
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or earlier fragments, so the menu holds
        // only what this fragment adds.
        menu.clear();
        if (PlayServicesUtil.isPlayServicesAvailable(getActivity(), false, false)) {
            PlayServicesUtil.addCastMenuItem(getActivity(), menu, getActionProvider());
        }
        // Subclasses choose the resource by overriding getMenuResId; it is inflated even when no
        // cast item was added.
        inflater.inflate(getMenuResId(), menu);
    }

    /*
     * Action provider used for the cast menu item
     */
    protected ActionProvider getActionProvider () {
        // A new provider is built on each menu creation; subclasses may return their own.
        return new MediaRouteActionProvider(getActivity());
    }

    protected int getMenuResId () {
        return R.menu.menu_fragment;
    }

    /**
     * Hook for subclasses, called when a cast session starts while this fragment has its listener
     * registered; empty by default.
     */
    protected void onCastSessionStarted (final Session session) {

    }

    /**
     * Only onSessionStarted acts; every other callback is ignored.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener {

        @Override
        public void onSessionEnded (final Session session, final int error) {
        }

        @Override
        public void onSessionResumed (final Session session, final boolean wasSuspended) {
        }

        @Override
        public void onSessionResumeFailed (final Session session, final int error) {
            // Nothing
        }

        @Override
        public void onSessionStarted (final Session session, final String sessionId) {
            onCastSessionStarted(session);
        }

        @Override
        public void onSessionStartFailed (final Session session, final int error) {
            // Nothing
        }

        @Override
        public void onSessionStarting (final Session session) {
            // Nothing
        }

        @Override
        public void onSessionEnding (final Session session) {
            // Nothing
        }

        @Override
        public void onSessionResuming (final Session session, final String sessionId) {
            //Nothing
        }

        @Override
        public void onSessionSuspended (final Session session, final int reason) {
            // Nothing
        }
    }
}
