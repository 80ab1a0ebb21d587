// Stand-in for Fabric (io.fabric.sdk.android), which no reachable registry serves. It keeps the kits
// it is started with and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Holds the kits of the process once with() has run.
 */
public class Fabric {

    private static Kit[] kits;

    public static synchronized void with(Context context, Kit... startedKits) {
        kits = startedKits;
    }

    public static synchronized boolean isInitialized() {
        return kits != null;
    }

    /**
     * The first kit of the given type, or null when Fabric is not started or has none.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (kits != null) {
            for (Kit kit : kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
