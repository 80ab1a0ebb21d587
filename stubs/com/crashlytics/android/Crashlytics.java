// Stand-in for Crashlytics (com.crashlytics.android), which no reachable registry serves. Logs go to
// the core kit of the Crashlytics instance that Fabric was started with.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore core;

    public Crashlytics() {
        this(new CrashlyticsCore.Builder().build());
    }

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public CrashlyticsCore getCore() {
        return core;
    }

    public static void log(String message) {
        record(message);
    }

    public static void logException(Throwable throwable) {
        record(throwable);
    }

    private static void record(Object messageOrThrowable) {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        // When Fabric holds no Crashlytics kit this stub drops the call silently; the real
        // Crashlytics throws an IllegalStateException that asks for Fabric.with to be called
        // first.
        if (crashlytics != null) {
            crashlytics.core.record(messageOrThrowable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore crashlyticsCore) {
            core = crashlyticsCore;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
