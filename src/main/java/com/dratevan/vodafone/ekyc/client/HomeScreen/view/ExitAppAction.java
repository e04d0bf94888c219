/*
 * Dialog callback whose proceed action depends on the message text stored in owner, compared after
 * trimming with string resources. The exit message closes every activity in the task via
 * finishAffinity. The no-rights message, matched ignoring case, resets the splash source to
 * normalBAU and clears the order-id and awb-number keys. The low-battery message, any other text,
 * and cancel do nothing.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class ExitAppAction implements SyncCallback {
    final HomeScreenActivityNew activity;
    final String owner;

    ExitAppAction(HomeScreenActivityNew activity, String owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        if (!owner.trim().equals(activity.getResources().getString(R.string.low_battry))) {
            if (owner.trim().equals(activity.getResources().getString(R.string.want_to_exit_app))) {
                activity.finishAffinity();
            } else if (owner.trim().equalsIgnoreCase(activity.getString(R.string.NO_NEO_RIGHTS))) {
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.splashFromKey, "normalBAU");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.orderIdFromEcomKey, "");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.awbNumberFromEcomKey, "");
            }
        }
    }

    @Override
    public void onCancel() {}
}
