package com.dratevan.vodafone.ekyc.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Receives the daily auto-logout alarm that AppLifecycleHandler schedules for 23:59:59 (action
 * "LogOutAction"). It only marks the logout as due under "Autologout"; the next activity resume
 * runs the logout through AppLifecycleHandler.logoutIfEnabled.
 */
public class AutoLogoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("LogOutAction".equals(intent.getAction())) {
            AppLogger.info("Logout", "Auto logout alarm received");
            SecurePreferenceHelper.saveSecureString(context.getApplicationContext(), "Autologout", "true");
        }
    }
}
