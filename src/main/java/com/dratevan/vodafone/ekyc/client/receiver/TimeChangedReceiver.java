/*
 * Registered as a broadcast receiver, but onReceive has an empty body, so each broadcast is
 * ignored.
 */
package com.dratevan.vodafone.ekyc.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangedReceiver extends BroadcastReceiver {
    public TimeChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
