/*
 * Handles the OK button of the dialog that shows a logout result. The message text decides whether
 * the stored "isLogut" flag is cleared, and Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * OK on the logout result: a logout-success message resets "isLogut".
 */
class LogoutSuccessCallback implements SyncCallback {

    final ActivityBase activity;
    final String message;

    LogoutSuccessCallback(ActivityBase activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // This uses contains rather than equals, so the success string may sit inside a longer
        // message. Any other message leaves the flag unchanged.
        if (message.contains(activity.getResources().getString(R.string.LogoutSuccessfully))) {
            SecurePreferenceHelper.saveSecureBoolean(activity, "isLogut", false);
        }
    }

    @Override
    public void onCancel() {
    }
}
