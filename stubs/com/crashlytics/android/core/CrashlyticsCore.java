// Stand-in for Crashlytics' core kit (com.crashlytics.android.core), which no reachable registry
// serves. It records what it is given while enabled and sends nothing anywhere.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsCore extends Kit {

    private final boolean disabled;
    private final List<Object> records = new ArrayList<>();

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Keeps a log message or a Throwable unless reports are disabled.
     */
    public synchronized void record(Object messageOrThrowable) {
        if (!disabled) {
            records.add(messageOrThrowable);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
