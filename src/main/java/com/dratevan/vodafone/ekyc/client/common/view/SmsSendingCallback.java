/*
 * SyncCallback whose proceed and cancel handlers are empty; it only keeps the
 * SmsSendingToVodafoneSim reference passed in.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class SmsSendingCallback implements SyncCallback {

    final SmsSendingToVodafoneSim sim;

    SmsSendingCallback(final SmsSendingToVodafoneSim sim) {
        this.sim = sim;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
