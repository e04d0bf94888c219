/*
 * Fetches a session token behind a progress indicator, then opens a target screen by class name.
 * In the background it gathers the active IP address, device model, circle code and retailer
 * number and passes them to the activity's transactions facade. On the main thread, handleResponse
 * reads token and expiryTime from the first object of the returned JSON array, saves both in
 * secure preferences and starts the target activity. A failed response shows its message in the
 * activity's error dialog; a null response gets only the base handling.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class TokenFetchTask extends BaseProgressTask {
    /**
     * Filled in by runInBackground; the empty defaults only hold before it runs.
     */
    private String deviceIp = "";
    private String circleCode = "";
    private String retailerEtopNo = "";
    private String deviceInfo = "";
    private String targetClassName;
    final AppCompactActivityBase activity;
    private Response response;
    private Activity hostActivity;

    public TokenFetchTask(AppCompactActivityBase activity, Activity hostActivity, String targetClassName) {
        super(hostActivity, true);
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.targetClassName = targetClassName;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    @Override
    protected Response runInBackground(Void... params) {
        deviceIp = new ServerConnection(hostActivity).getActiveIpAddress();
        AppLogger.debug("deviceIP :" + deviceIp);
        deviceInfo = DeviceUtils.getDeviceModel();
        circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        retailerEtopNo = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
        response = activity.transactionsFacade.requestToken(hostActivity, deviceIp, circleCode, retailerEtopNo, deviceInfo);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null && response.isSuccess()) {
            AppLogger.debug("", "onPostExecute result : " + response);
            // Expects an array whose first object has both keys. An empty array or a missing key
            // throws JSONException before either value is saved, so nothing is stored and the
            // target screen is not opened.
            String resultString = response.getData().toString();
            try {
                JSONArray jsonArray = new JSONArray(resultString);
                String token = jsonArray.getJSONObject(0).getString("token");
                String expiryTime = jsonArray.getJSONObject(0).getString("expiryTime");
                SecurePreferenceHelper.saveSecureString(activity, "token", token);
                SecurePreferenceHelper.saveSecureString(activity, "expiryTime", expiryTime);
                // Started only after both values are saved, so the target screen can read them.
                startTargetActivity(targetClassName);
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (response != null) {
            activity.showErrorDialog(response.getMessage().toString());
        }
    }

    /**
     * Resolves the name with Class.forName, so it must be fully qualified; a name that fails to
     * load is only logged and no screen opens.
     */
    private void startTargetActivity(String targetClassName) {
        try {
            Class<?> className = Class.forName(targetClassName);
            Intent intent = new Intent(activity, className);
            // If the target is already in the task, CLEAR_TOP closes the screens above it instead
            // of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }
}
