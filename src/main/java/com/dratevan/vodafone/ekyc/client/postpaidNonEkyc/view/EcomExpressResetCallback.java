/*
 * Confirmation callback for leaving the postpaid flow. On proceed it finishes the activity. First,
 * if the launch intent carried order details and the stored splash source is Ecomexpress, it
 * resets the stored preferences. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class EcomExpressResetCallback implements SyncCallback {


    final PostpaidNonEkycActivity activity;

    EcomExpressResetCallback(final PostpaidNonEkycActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onProceed() {

        if (activity.getIntent() != null && activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
            String splashScreenFrom = SecurePreferenceHelper.getSecureString(activity, SessionKeys.splashFromKey);
            // The source is compared ignoring case. It is switched back to normalBAU, and the
            // stored order ID and AWB number are blanked.
            if (splashScreenFrom != null && !splashScreenFrom.isEmpty() && splashScreenFrom.equalsIgnoreCase("Ecomexpress")) {
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.splashFromKey, "normalBAU");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.orderIdFromEcomKey, "");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.awbNumberFromEcomKey, "");

            }
        }
        activity.finish();

    }

    @Override
    public void onCancel() {

    }
}
