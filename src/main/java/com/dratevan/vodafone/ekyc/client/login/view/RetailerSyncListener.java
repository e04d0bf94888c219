/*
 * Dialog callback for the retailer details screen that starts a sync when the user proceeds from
 * the Request sent successfully message. onProceed stores the retailer_details_submit string under
 * the sync_activity_new preference key, then takes the SyncManager instance. It turns toasts off
 * and verbose output on, registers the screen as a listener and starts the sync. Cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class RetailerSyncListener implements SyncCallback {

    final String message;
    final ActivityRetailerDetails details;

    RetailerSyncListener(ActivityRetailerDetails details, String message) {
        this.details = details;
        this.message = message;
    }

    @Override
    public void onProceed() {

        // The text must match exactly what SubmitRetailerDetailsTask passes to showExitDialog on
        // success; any other message makes proceeding do nothing.
        if(message.equals("Request sent successfully")){
            AppLogger.debug("ok click sync");
            SecurePreferenceHelper.saveSecureString(details, details.getResources().getString(R.string.sync_activity_new), details.getResources().getString(R.string.retailer_details_submit));
            details.syncManager = SyncManager.getInstance(details);
            details.syncManager.setShowToast(false);
            details.syncManager.setVerbose(true);
            // The screen is registered before startSync, so it can receive the sync's callbacks
            // from the start.
            details.syncManager.addListener(details);

            details.syncManager.startSync();
        }
    }

    @Override
    public void onCancel() {
    }
}
