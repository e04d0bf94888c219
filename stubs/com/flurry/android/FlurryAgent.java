// Stand-in for com.flurry.android.FlurryAgent (Flurry analytics, not served; fronts a reporting service no machine has): inert.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void setLogLevel(int level) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void setUserId(String userId) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }

    public static void onError(String errorId, String message, Throwable exception) {
    }
}
