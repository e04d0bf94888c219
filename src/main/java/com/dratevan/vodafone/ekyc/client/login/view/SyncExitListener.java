/*
 * Dialog callback for the retailer details screen that restarts sync when the user proceeds from a
 * dialog tagged SyncExitFor. It registers the screen as a SyncManager listener before calling
 * startSync. Any other tag, and cancelling, do nothing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.annotation.SuppressLint;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;

class SyncExitListener implements SyncCallback {


    final String message;
    final ActivityRetailerDetails details;

    SyncExitListener(ActivityRetailerDetails details, String message) {
        this.details = details;
        this.message = message;
    }

    @SuppressLint("NewApi")
    @Override
    public void onProceed() {
        // Toast and verbose settings are not changed here, so the SyncManager keeps whatever
        // settings it already had.
        if (message.equals("SyncExitFor")) {
            details.syncManager = SyncManager.getInstance(details);
                details.syncManager.addListener(details);
                details
                        .syncManager.startSync();
        }
    }

    @Override
    public void onCancel() {
    }
}
