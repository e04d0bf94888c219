/*
 * Supplies a SyncCallback whose onCancel and onProceed both do nothing; the stored activity is not
 * read here.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class ActivityNoOpCallback
        implements SyncCallback {
    final ActivityBase activity;

    ActivityNoOpCallback(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
    }
}
