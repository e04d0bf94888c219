package com.dratevan.vodafone.ekyc.client.common.view;

/**
 * Both methods are empty, and the stored activity is never read.
 */
class ActivityNoOpCallback
        implements SyncCallback {
    final ActivityBase activity;

    ActivityNoOpCallback(ActivityBase paramActivityBase) {
        activity = paramActivityBase;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
    }
}
