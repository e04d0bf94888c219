package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

/**
 * OK on the confirmation dialog: the logout question starts the logout; any other message opens
 * the registration screen with the popup flag.
 */
class LogoutConfirmCallback implements SyncCallback {

    final ActivityBase activity;
    final String message;

    LogoutConfirmCallback(ActivityBase activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onProceed() {
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.Sure_Logout))) {
            new LogoutTask(activity, activity).execute();
        } else {
            Intent registration = new Intent(activity, ActivityRegistration.class);
            registration.putExtra("Registration_POPUP", true);
            activity.startActivity(registration);
        }
    }

    @Override
    public void onCancel() {
    }
}
