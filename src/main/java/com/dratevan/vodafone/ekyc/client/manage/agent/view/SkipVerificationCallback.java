/*
 * Proceed acts only when the message equals the non-EKYC skip text exactly. It saves the skip
 * value under the sync-activity key in secure preferences, resets SyncManager, and takes an
 * instance with toasts off and verbose on. It then registers the activity as listener and starts a
 * sync. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SkipVerificationCallback implements SyncCallback {

    final ActivityRegistration activityRegistration ;
    final String message;

    SkipVerificationCallback(final ActivityRegistration activityRegistration, String message) {
        this.activityRegistration = activityRegistration ;
        this.message = message ;
    }

    @Override
    public void onProceed() {

        // Exact string match; any other wording leaves proceed with no effect.
        if (message.equals("You do not have to do retailer verification for Non-EKYC activation")) {
            // Both the key and the value are read from string resources through activityContext.
            SecurePreferenceHelper.saveSecureString(activityRegistration, activityRegistration.activityContext.getResources().getString(R.string.sync_activity), activityRegistration.activityContext.getResources().getString(R.string.str_skip));
            // reset runs before getInstance, so the settings below apply to the instance returned
            // after the reset.
            SyncManager.reset();
            activityRegistration.syncManager = SyncManager.getInstance(activityRegistration);
            activityRegistration.syncManager.setShowToast(false);
            activityRegistration.syncManager.setVerbose(true);
            // The listener and both flags are set before startSync is called.
            activityRegistration.syncManager.addListener(activityRegistration);
            activityRegistration.syncManager.startSync();
        }
    }

    @Override
    public void onCancel() {

    }
}
