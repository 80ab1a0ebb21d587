// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no reachable registry serves.
package io.fabric.sdk.android;

/**
 * A feature that Fabric starts, such as crash reporting.
 */
public abstract class Kit {
}
