// Stand-in for com.mixpanel.android.mpmetrics.MixpanelAPI (Mixpanel analytics, not served; reporting service): inert.
package com.mixpanel.android.mpmetrics;

import org.json.JSONObject;

public class MixpanelAPI {

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }
}
