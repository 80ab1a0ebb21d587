/*
 * Wraps a GoogleApiClient that signs in with fitness scopes and records meditation sessions in
 * Google Fit through the Sessions API. connectActivity builds and connects a fresh client with
 * this object as its listener. The three connection callbacks are relayed to the listeners given
 * to the constructor until stop() clears them. insertTempGoogleFitSession checks write access by
 * inserting a one second session and then deleting it, while insertMeditation writes a finished
 * session and then disconnects. A failed insert either launches the status resolution with
 * REQUEST_OAUTH or shows the Play services error dialog, and the dialog path also stops the
 * manager when a context is held.
 */
package com.elviren.meditationstudio.utils;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.elviren.meditationstudio.models.Meditation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.meditationstudio.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FitManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String GOOGLE_SIGN_IN_STATUS_EXTRA = "googleSignInStatus";
    /**
     * Request code given to startResolutionForResult, so the resolution outcome comes back to the
     * activity's onActivityResult under this code.
     */
    public static final int REQUEST_OAUTH = 1;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Activity used for error dialogs: connectActivity sets it, stop() clears it, and
     * showErrorDialog does nothing while it is null.
     */
    @Nullable
    private FragmentActivity context;
    /**
     * Targets for the relayed connection events. removeCallbacks sets both to null and nothing in
     * this class sets them again, so a later connectActivity reconnects without relaying.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

    /**
     * The listeners are stored before connectActivity starts connecting, so they are in place
     * before any event can be relayed.
     */
    public FitManager(FragmentActivity context, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        connectActivity(context);
    }

    /**
     * Each call replaces the context and builds a new client, then starts connecting it; returns
     * this so calls can be chained.
     */
    public FitManager connectActivity(FragmentActivity context) {
        this.context = context;
        // Sign-in asks for the email plus fitness activity read/write and location read scopes;
        // the client below also adds the activity read/write scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(
                        new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE),
                        new Scope(Scopes.FITNESS_LOCATION_READ))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Fitness.SESSIONS_API)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.CONFIG_API)
                .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // connect() only acts on an idle client, which a freshly built one is, so connecting
        // always starts here.
        connect();

        return this;
    }

    /**
     * With no client, or one that is neither connected nor connecting, this only rebuilds and
     * connects, then returns: nothing is inserted and callback is never invoked, so the caller has
     * to retry. While the client is still connecting, the insert is issued anyway.
     */
    public void insertTempGoogleFitSession(final FragmentActivity context, final boolean showError, @Nullable final ResultCallback<Status> callback) {
        if (mGoogleApiClient == null || (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting())) {
            connectActivity(context);
            return;
        }

        // A one second session ending now, used to validate access to Fit
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // Example: at now = 1,000,000 ms the session runs from 999,000 to 1,000,000 ms.
        long endTime = cal.getTimeInMillis();
        int endSeconds = -1;
        cal.add(Calendar.SECOND, endSeconds);
        long startTime = cal.getTimeInMillis();

        Session session = new Session.Builder()
                .setName("Validation Session")
                .setIdentifier(context.getString(R.string.app_name) + " " + System.currentTimeMillis())
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .setActivity(FitnessActivities.MEDITATION)
                .build();

        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .build();

        PendingResult<Status> pendingResult = Fitness.SessionsApi.insertSession(mGoogleApiClient, insertRequest);

        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {

                // The caller's callback gets the raw status first, before the cleanup or error
                // handling below.
                if (callback != null) {
                    callback.onResult(status);
                }

                if (status.isSuccess()) {
                    // The validation session was inserted, remove it again
                    deleteTempSession(mGoogleApiClient);
                } else {
                    // Attempt to resolve the error if possible, otherwise show an error dialog.
                    try {
                        // Without a resolution, a dialog appears only when showError is true; a
                        // resolvable status always launches its resolution against the given
                        // activity.
                        if (!status.hasResolution()) {
                            if (showError) {
                                FitManager.this.showErrorDialog(status.getStatusCode());
                            }
                        } else {
                            status.startResolutionForResult(context, REQUEST_OAUTH);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        // The message line is logged only when a message exists; the generic line
                        // is logged every time.
                        if (status.getStatusMessage() != null) {
                            Timber.e(e, "Unsuccessful session insert: %s", status.getStatusMessage());
                        }
                        Timber.e(e,"Unsuccessful session insert");
                    }
                }
            }
        });
    }

    /**
     * Called only after a successful validation insert. deleteAllSessions removes every session in
     * the window, not just the validation one, and the returned PendingResult is not read.
     */
    private void deleteTempSession(GoogleApiClient googleApiClient) {

        // Covers the last ten seconds, which include the validation session
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        int endSeconds = -10;
        // Example: at now = 1,000,000 ms the deleted interval is 990,000 to 1,000,000 ms.
        cal.add(Calendar.SECOND, endSeconds);
        long startTime = cal.getTimeInMillis();

        // Build a session delete request
        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .deleteAllSessions()
                .build();

        Fitness.HistoryApi.deleteData(googleApiClient, request);
    }

    /**
     * Needs a client that is already connected and, unlike the validation insert, does not
     * reconnect. Because a successful insert disconnects, the next call only logs and returns
     * until connect() or connectActivity runs again.
     */
    public void insertMeditation(final FragmentActivity activity, Meditation meditation, float progress) {

        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Timber.d("Can't insert meditation. Disconnected from GoogleApiClient");
            return;
        }

        Timber.d("Inserting %s", meditation.name);

        // The session ends now and started progress seconds ago
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // progress is taken as seconds and the cast truncates it: 125.7 gives -125, so a session
        // ending at 1,000,000 ms starts at 875,000 ms. Progress under one second gives a session
        // of zero length.
        int endSeconds = -(int) progress;
        cal.add(Calendar.SECOND, endSeconds);
        long startTime = cal.getTimeInMillis();

        Session session = new Session.Builder()
                .setName(meditation.getFormattedName())
                .setIdentifier(activity.getString(R.string.app_name) + " " + System.currentTimeMillis())
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .setActivity(FitnessActivities.MEDITATION)
                .build();

        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .build();

        PendingResult<Status> pendingResult = Fitness.SessionsApi.insertSession(mGoogleApiClient, insertRequest);

        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {

                if (status.isSuccess()) {
                    Timber.d("FitManager: Session post successful");
                    // The connection is closed after each recorded meditation.
                    mGoogleApiClient.disconnect();

                } else {
                    // Attempt to resolve the error if possible, otherwise show an error dialog.
                    try {
                        if (!status.hasResolution()) {
                            Timber.d("FitManager: Session post unsuccessful");
                            // showErrorDialog also calls stop(), which disconnects and drops the
                            // relay listeners.
                            showErrorDialog(status.getStatusCode());
                        } else {
                            Timber.d("FitManager: Session post unsuccessful, attempting resolution for %s", status.toString());
                            // The resolution is started on the activity passed in, not on the
                            // stored context.
                            status.startResolutionForResult(activity, REQUEST_OAUTH);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        Timber.e(e, "Unable to save fit event");
                    }
                }
            }
        });
    }

    /**
     * Unregisters this object from the client and drops both relay targets; expects a built
     * client.
     */
    private void removeCallbacks() {
        connectionCallbacks = null;
        mGoogleApiClient.unregisterConnectionCallbacks(this);
        connectionFailedListener = null;
        mGoogleApiClient.unregisterConnectionFailedListener(this);
    }

    // ConnectionCallbacks Overrides
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Events are relayed only while a listener is set, so after stop() they are dropped.
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected(bundle);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionFailedListener != null) {
            connectionFailedListener.onConnectionFailed(connectionResult);
        }
    }

    /**
     * Shows the Play services dialog for the code with request code 0, then stops. Since stop()
     * clears the context, this shows at most one dialog per connectActivity call.
     */
    public void showErrorDialog(int errorCode) {
        if (context != null) {
            GoogleApiAvailability.getInstance().getErrorDialog(
                    context,
                    errorCode,
                    0
            ).show();
            this.stop();
        }
    }

    public boolean isConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnecting();
    }

    /**
     * After this, connect() can restart the same client, but relaying stays off.
     */
    public void stop() {
        removeCallbacks();
        this.context = null;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Only an idle client is connected, so repeated calls while connecting or connected have no
     * effect.
     */
    public void connect() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting())
            mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
    }

    /**
     * Acts only when connected; the outcome is only logged, at error level even on success, with
     * an empty string for a missing message.
     */
    public void disableFit() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            try {
                Fitness.ConfigApi.disableFit(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        Timber.e("Disabling Fit: %s", status.getStatusMessage() != null ? status.getStatusMessage() : "");
                    }
                });
            } catch (IllegalStateException e) {
                Timber.e(e, "ApiClient was not connected");
            }
        }
    }

    /**
     * Gives the status code stored under the googleSignInStatus extra of a result intent, or null
     * when the intent, its extras or a Status value under that key are missing.
     */
    @Nullable
    public static Integer extractErrorFromActivityResult(Intent data) {

        if (data == null || data.getExtras() == null) {
            return null;
        }

        Object object = data.getExtras().get(GOOGLE_SIGN_IN_STATUS_EXTRA);
        if (object == null || !(object instanceof Status)) {
            return null;
        }
        Status status = (Status) object;

        return status.getStatusCode();
    }
}
