/*
 * Checks that the crash reporting core is built disabled when the stored reports choice is off and
 * enabled when it is on. Each restart clears process state, writes the choice, reruns the
 * application's onCreate and then reads the core from Fabric.
 */
package com.elviren.meditationstudio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CrashReportsTest extends AppTestBase {

    /** Starts the application again, as a new process would, with the stored reports choice. */
    private CrashlyticsCore restartWithReports(boolean send) throws Exception {
        clearProcessState();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("settings_send_reports", send).commit();
        // The preference is written with commit, which is synchronous, so the rerun onCreate sees
        // the new value.
        RuntimeEnvironment.getApplication().onCreate();
        return Fabric.getKit(Crashlytics.class).getCore();
    }

    @Test
    public void crashReportingIsBuiltDisabledWhileReportsAreOff() throws Exception {
        // Before any choice is stored, the first start builds the core enabled.
        assertFalse(Fabric.getKit(Crashlytics.class).getCore().isDisabled());
        assertTrue(restartWithReports(false).isDisabled());
        assertFalse(restartWithReports(true).isDisabled());
    }
}
