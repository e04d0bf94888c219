/*
 * Builds a token request in runInBackground from ServerConnection's active IP and the stored
 * circleCode and retailerEtopNo, and sends it through activity.transactionsFacade. handleResponse
 * then saves the result and opens the target screen. The target is found by reflection from
 * targetClassName, so callers must pass a fully qualified activity class name.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;

/**
 * Requests a report session token (device IP, circle, retailer number, device model), stores
 * "token" and "expiryTime", then opens the report screen named by its full class name.
 */
public class TokenFetchTask extends BaseProgressTask {

    final ActivityBase activity;
    private Activity hostActivity;
    private String targetClassName;

    public TokenFetchTask(ActivityBase activity, Activity hostActivity, String targetClassName) {
        super(hostActivity, true);
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.targetClassName = targetClassName;
    }

    @Override
    protected Response runInBackground(Void... params) {
        String deviceIp = new ServerConnection(hostActivity).getActiveIpAddress();
        String circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        String retailerEtopNo = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
        return activity.transactionsFacade.requestToken(hostActivity, deviceIp, circleCode, retailerEtopNo,
                DeviceUtils.getDeviceModel());
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        // A null response does nothing, and a failed one shows its message in the error dialog.
        if (response != null && response.isSuccess()) {
            try {
                // The data must be a JSON array, and only its first object is read. A parse error,
                // a missing key or an unknown class name falls into the catch, which only logs it.
                // In that case no screen opens, and "token" may already be saved.
                JSONArray jsonArray = new JSONArray(response.getData().toString());
                SecurePreferenceHelper.saveSecureString(activity, "token", jsonArray.getJSONObject(0).getString("token"));
                SecurePreferenceHelper.saveSecureString(activity, "expiryTime", jsonArray.getJSONObject(0).getString("expiryTime"));
                Intent intent = new Intent(activity, Class.forName(targetClassName));
                // With CLEAR_TOP, if the target already runs in the task, the activities above it
                // are closed instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (response != null) {
            activity.showErrorDialog(response.getMessage());
        }
    }
}
