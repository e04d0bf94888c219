/*
 * Listens for the license status broadcast and records the outcome as the secure boolean
 * elmKeyActivation. It is true when the status extra equals success ignoring case and false for
 * any other value; broadcasts with other actions change nothing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class ELMLicenseReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {


        if (intent.getAction().equals("edm.intent.action.license.status")) {
            String licenseStatus = intent.getStringExtra("edm.intent.extra.license.status");
            if (licenseStatus.equalsIgnoreCase("success")) {
                SecurePreferenceHelper.saveSecureBoolean(context, "elmKeyActivation", true);
            } else {
                SecurePreferenceHelper.saveSecureBoolean(context, "elmKeyActivation", false);
            }

        }
    }
}
