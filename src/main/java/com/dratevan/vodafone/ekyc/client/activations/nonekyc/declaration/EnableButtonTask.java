/*
 * Timer task that moves the resend re-enable step onto the UI thread, where views may be changed.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import java.util.TimerTask;

class EnableButtonTask extends TimerTask {

    final RetailerConsentNonEkycFragment owner;

    EnableButtonTask(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        // A detached fragment has no activity, so the text then stays disabled.
        if (activity != null) {
            activity.runOnUiThread(new EnableButtonRunnable(this));
        }
    }
}
