/*
 * Implements the dialog callback with empty proceed and cancel handlers, so a dialog closes with
 * no follow-up action; the stored activity is not read here.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActivityNoOpCallback implements SyncCallback {

    final AppCompactActivityBase activity;

    ActivityNoOpCallback(AppCompactActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        //Unused
    }

    @Override
    public void onCancel() {
        //Unused
    }

}
