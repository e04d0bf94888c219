/*
 * OK handler for dialogs shown by AppLifecycleHandler; it picks its action by matching the
 * dialog's message text. A session-timeout message restarts at ActivitySplash with FROM_BACKGROUND
 * set to TIMED_OUT. The SIM-removed message clears isOTPVerified and opens LoginActivity. Any
 * other message does nothing, and activities start from the owner's context as it is at click
 * time.
 */
package com.dratevan.vodafone.ekyc.client.application;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SessionTimeoutCallback implements SyncCallback {

    final AppLifecycleHandler owner;
    final String message;

    SessionTimeoutCallback(AppLifecycleHandler ctx, String message) {
        this.owner = ctx;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // A substring match, so the timeout text built in AppLifecycleHandler must keep this exact
        // phrase for the redirect to happen.
        if (message.contains("Your session has been timed out")){

            Intent intent = new Intent(owner.context, ActivitySplash.class);
            intent.putExtra("FROM_BACKGROUND", "TIMED_OUT");
            owner.context.startActivity(intent);

        } else if (message.contains("You have been auto-logged out from the app as SIM has been removed from your handset. Please insert your SIM card and Press OK to continue.")) {
            // Saving null clears the OTP-verified state before login opens, so the user has to
            // verify again.
            SecurePreferenceHelper.saveSecureString(owner.context, "isOTPVerified", null);

            Intent intent = new Intent(owner.context, LoginActivity.class);
            owner.context.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
        // Code to handle cancel.
    }

}
