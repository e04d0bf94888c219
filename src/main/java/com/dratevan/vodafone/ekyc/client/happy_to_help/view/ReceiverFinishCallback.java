/*
 * SyncCallback that finishes the activity held as the SentSmSBrodcastReceiver's context when the
 * user proceeds; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.app.Activity;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ReceiverFinishCallback implements SyncCallback {

    final SentSmSBrodcastReceiver receiver;

    ReceiverFinishCallback(SentSmSBrodcastReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * receiver.context must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void onProceed() {
        ((Activity) receiver.context).finish();
    }

    @Override
    public void onCancel() {
    }
}
