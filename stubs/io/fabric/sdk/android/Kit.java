// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served; fronts a crash-reporting service no machine has).
package io.fabric.sdk.android;

public abstract class Kit {
}
