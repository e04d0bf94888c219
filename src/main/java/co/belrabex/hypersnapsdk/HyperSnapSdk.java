package co.belrabex.hypersnapsdk;

import android.content.Context;

import co.belrabex.hypersnapsdk.config.FlowType;
import co.belrabex.hypersnapsdk.config.Region;
import co.belrabex.hypersnapsdk.service.network.NetworkTimeouts;

/**
 * Process-wide set-up of the face SDK: the application's id and key sent with every call, the
 * region and flow chosen at start-up, and the switches the analytics and network code read.
 */
public class HyperSnapSdk {

    /**
     * True once init has run with a non-empty app id and key. Analytics events are dropped while
     * it is false.
     */
    public static boolean healthy = false;
    /**
     * While set, launch and success events are not sent; failures still are.
     */
    public static boolean telemetryEnabled = false;
    /**
     * While set, responses must carry a valid signature (see SignatureVerifier).
     */
    public static boolean shouldUseSignature = false;
    static String appId;
    static String appKey;
    static Region region = Region.India;
    static FlowType flowType = FlowType.FACEID;

    public static void setTelemetryEnabled(Boolean enabled) {
        telemetryEnabled = enabled != null && enabled.booleanValue();
    }

    public static void init(Context context, String id, String key, Region sdkRegion, FlowType sdkFlowType) {
        appId = id;
        appKey = key;
        if (sdkRegion != null) region = sdkRegion;
        if (sdkFlowType != null) flowType = sdkFlowType;
        healthy = id != null && !id.trim().isEmpty() && key != null && !key.trim().isEmpty();
    }

    public static void setShouldUseSignature(boolean useSignature) {
        shouldUseSignature = useSignature;
    }

    /**
     * Seconds for connecting, reading and writing, in that order.
     */
    public static void setNetworkTimeouts(int connect, int read, int write) {
        NetworkTimeouts.setTimeouts(connect, read, write);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Region getRegion() {
        return region;
    }

    public static FlowType getFlowType() {
        return flowType;
    }
}
