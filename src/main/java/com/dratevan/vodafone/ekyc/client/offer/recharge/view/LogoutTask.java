/*
 * Logs the user out through the activity's logout service on a background thread and acts on the
 * reply. A successful logout clears verification flags, records an analytics event, shows the
 * server message, sets isLogut and opens LoginActivity. A failure records the message and goes
 * through handleVersionUpdate, which shows an upgrade dialog for update notices and the exit
 * dialog otherwise.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class LogoutTask extends BaseProgressTask {
    final OfferActivity activity;

    private String statusMessage = "";
    private String lastMessage = "";

    private Response response;
    private Activity context;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    /**
     * The context goes both to BaseProgressTask and to this field, which toasts and upgrade
     * dialogs use.
     */
    public LogoutTask(OfferActivity activity, Activity context) {
        super(context, true);
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The device id is taken from activity.context, not from the context passed to the
        // constructor.
        response = activity.logoutService.logout(context, DeviceUtils.getDeviceId(activity.context));
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // Base handling runs first, even for a null response, which then ends the method.
        super.handleResponse(response);
        if (response == null) {
            return;
        }
        String data = response.getData() != null ? response.getData().toString() : null;
        // A reply with no data goes straight to the exit dialog with its message, whatever
        // isSuccess reports.
        if (data != null) {
            if (response.isSuccess()) {
                SecurePreferenceHelper.saveSecureString(activity, "isOTPVerified", null);
                SecurePreferenceHelper.saveSecureString(activity, "isPasswordVerified", null);
                activity.analyticsTracker.trackEvent("Non Activation Event Status", "logout", "SUCCESS");
                SecurePreferenceHelper.saveSecureString(activity, "isOTPVerified", null);
                Toast.makeText(context, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                SecurePreferenceHelper.saveSecureBoolean(activity, "isLogut", true);
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                activity.analyticsTracker.trackEvent("Non Activation Event Status", "logout", response.getMessage().toString());
                handleVersionUpdate(data, response);
            }
        } else {
            activity.showExitDialog(response.getMessage().toString(), response.isSuccess());
        }
    }

    public void handleVersionUpdate(String data, Response response) {
        SharedCacheStore mSharedCacheStore = SharedCacheStore.getInstance();
        // The reply data is loaded into the shared cache singleton, and upgrade and description
        // are then read back from it.
        mSharedCacheStore.load(data);
        String description = mSharedCacheStore.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String forceUpgrade = mSharedCacheStore.getString("upgrade");
            // A major upgrade shows the titled dialog with the description, minor shows the plain
            // upgrade dialog, and any other value shows nothing.
            if (forceUpgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(this.context, data, response.getMessage(), description);
            }
            if (forceUpgrade.equals("minor")) {
                UpgradeManager mUpgradeManager = new UpgradeManager();
                mUpgradeManager.showUpgradeDialog(this.context, data, response.getMessage());
            }
        } else {
            // Failures that are not update notices end in the exit dialog.
            activity.showExitDialog(response.getMessage().toString(), response.isSuccess());
        }
    }
}
