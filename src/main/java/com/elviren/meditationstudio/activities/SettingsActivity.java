package com.elviren.meditationstudio.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.GoogleFitToggledEvent;
import com.elviren.meditationstudio.fragments.SettingsFragment;
import com.elviren.meditationstudio.utils.FitManager;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.meditationstudio.R;

import timber.log.Timber;

/**
 * Hosts the settings list and turns Google Fit on or off for it. The Fit switch follows the
 * GoogleFitToggledEvent published here.
 */
public class SettingsActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private FitManager mFitManager;

    @Override
    void initViews() {
        getFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), SettingsFragment.getInstance())
                .commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setTitle(R.string.menu_item_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Connects to Fit; the setting is saved as enabled once the connection succeeds.
     */
    public void enableGoogleFit() {
        stopFitManager();
        mFitManager = new FitManager(this, this, this);
    }

    public void disableGoogleFit() {
        if (mFitManager != null) {
            mFitManager.disableFit();
        }
        stopFitManager();
        setGoogleFitEnabled(false);
    }

    private void setGoogleFitEnabled(boolean enabled) {
        GlobalSettings.getInstance().setGoogleFitState(
                enabled ? GlobalSettings.GOOGLE_FIT_ENABLED : GlobalSettings.GOOGLE_FIT_DISABLED);
        EventBus.getInstance().publishEvent(new GoogleFitToggledEvent(enabled));
    }

    private void stopFitManager() {
        if (mFitManager != null) {
            mFitManager.stop();
            mFitManager = null;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        setGoogleFitEnabled(true);
        checkFitAccess();
    }

    /**
     * Writes FitManager's validation session. A failure with a resolution comes back to
     * onActivityResult; any other failure turns Fit off again.
     */
    private void checkFitAccess() {
        mFitManager.insertTempGoogleFitSession(this, true, new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (!status.isSuccess() && !status.hasResolution()) {
                    setGoogleFitEnabled(false);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        try {
            // The outcome returns to onActivityResult with REQUEST_OAUTH.
            connectionResult.startResolutionForResult(this, FitManager.REQUEST_OAUTH);
        } catch (IntentSender.SendIntentException e) {
            Timber.e(e, "Google Fit connection failed");
            setGoogleFitEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FitManager.REQUEST_OAUTH && mFitManager != null) {
            if (resultCode == RESULT_OK && (mFitManager.isConnected() || mFitManager.isConnecting())) {
                checkFitAccess();
            } else if (resultCode == RESULT_OK) {
                mFitManager.connect();
            } else {
                stopFitManager();
                setGoogleFitEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopFitManager();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
