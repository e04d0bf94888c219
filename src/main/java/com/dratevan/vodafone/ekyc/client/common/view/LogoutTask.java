/*
 * Asks activity.loginFacade to log this device out in runInBackground, then acts on the returned
 * Response in handleResponse. ActivityBase supplies the facade, logger, preferences and exit
 * dialog. The Activity passed as context carries the call, the toast and the upgrade dialogs. A
 * success ends on the login screen, and a failure ends in a dialog or, for an unknown upgrade
 * type, nothing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Sends the logout request through the login facade. On success it clears the verification flags,
 * sets "isLogut" and opens the login screen; a failure shows the upgrade or exit dialog.
 */
class LogoutTask extends BaseProgressTask {

    final ActivityBase activity;
    private Activity context;
    private Response response;

    LogoutTask(ActivityBase activity, Activity context) {
        super(context, true);
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Response runInBackground(Void... params) {
        response = activity.loginFacade.logout(context, DeviceUtils.getDeviceId(context));
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // The base class handles the response first. A null response then stops here, with no
        // toast, no flag change and no new screen.
        super.handleResponse(response);
        if (response == null) {
            return;
        }
        // This is read before the success check, so a null data object would throw in either
        // branch. The failure branch parses this text for upgrade details.
        String data = response.getData().toString();
        if (response.isSuccess()) {
            // The verification flags are nulled before "isLogut" is set to true, which
            // LogoutSuccessCallback resets to false.
            SecurePreferenceHelper.saveSecureString(activity, "isOTPVerified", null);
            SecurePreferenceHelper.saveSecureString(activity, "isPasswordVerified", null);
            activity.appLogger.trackEvent("Non Activation Event Status", "logout", "SUCCESS");
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            SecurePreferenceHelper.saveSecureBoolean(activity, "isLogut", true);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.appLogger.trackEvent("Non Activation Event Status", "logout", response.getMessage());
            handleVersionUpdate(data, response);
        }
    }

    /**
     * Only a message containing the new-version phrase leads to an upgrade dialog ("major" with
     * the description, "minor" without); any other message shows the exit dialog.
     */
    private void handleVersionUpdate(String data, Response response) {
        if (response.getMessage().contains("There is a new version available.")) {
            SharedCacheStore cacheStore = SharedCacheStore.getInstance();
            cacheStore.load(data);
            String description = cacheStore.getString("description");
            String upgrade = cacheStore.getString("upgrade");
            // These are two separate checks. An upgrade value other than "major" or "minor" shows
            // no dialog at all.
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(context, data, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(context, data, response.getMessage());
            }
        } else {
            // This is reached only from the failure branch, so isSuccess is false here.
            activity.showExitDialog(response.getMessage(), response.isSuccess());
        }
    }
}
