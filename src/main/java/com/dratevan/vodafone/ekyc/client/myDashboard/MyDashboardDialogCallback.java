/*
 * Dialog callback for MyDashboardActivity: proceeding finishes the activity that created it, and
 * cancelling does nothing, so the screen stays open.
 */
package com.dratevan.vodafone.ekyc.client.myDashboard;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class MyDashboardDialogCallback implements SyncCallback {
    final MyDashboardActivity activity;

    MyDashboardDialogCallback(MyDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        activity.finish();

    }

    @Override
    public void onCancel() {

    }
}
