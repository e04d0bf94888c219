/*
 * Dialog callback: proceeding opens ActivityRegistration with the Registration_POPUP extra set to
 * true, and cancelling does nothing, so the dialog simply closes.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

class ConfirmDialogListener implements SyncCallback {
    final AppCompactActivityBase activity;

    ConfirmDialogListener(AppCompactActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        Intent intent = new Intent(activity, ActivityRegistration.class);
        intent.putExtra("Registration_POPUP", true);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
