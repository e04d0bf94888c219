/*
 * Background task that requests a token and then opens the screen named by targetClassName.
 * runInBackground collects the device IP, device model, circle code and retailer number and passes
 * them to the parent MenuFragment's transactionsFacade, and handleResponse receives the result. On
 * success, the first element of the returned JSON array supplies token and expiryTime, which are
 * saved to secure preferences before the target activity starts. A non-null failed response is
 * shown through the parent fragment's showMessage.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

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

public class TokenRequestTask extends BaseProgressTask {
    private String deviceIP = "";
    private String circleCode = "";
    private String retailerEtopNo = "";
    private String deviceId = "";
    private Response result;
    private Activity hostActivity;
    private String targetClassName;
    /**
     * targetClassName must be a fully qualified class name, because launchActivity resolves it
     * with Class.forName.
     */
    public TokenRequestTask(MenuFragment menuFragment, Activity hostActivity, String targetClassName) {
        super(hostActivity, true);
        parent = menuFragment;
        this.hostActivity = hostActivity;
        this.targetClassName = targetClassName;
    }

    final MenuFragment parent;



    @Override
    protected Response runInBackground(Void... params) {
        deviceIP = new ServerConnection(hostActivity).getActiveIpAddress();

        AppLogger.debug("deviceIP :" + deviceIP);
        // deviceId is filled with the device model.
        deviceId = DeviceUtils.getDeviceModel();
        circleCode = SecurePreferenceHelper.getSecureString(parent.getActivity(), "circleCode");
        retailerEtopNo = SecurePreferenceHelper.getSecureString(parent.getActivity(), "retailerEtopNo");
        // The response is kept in result as well as returned.
        result = parent.transactionsFacade.requestToken(hostActivity, deviceIP, circleCode, retailerEtopNo,deviceId);

        return result;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        // A null response does nothing beyond what the base class handleResponse does.
        if (response != null && response.isSuccess()) {
            AppLogger.debug("", "onPostExecute result : " + response);
            String data = response.getData().toString();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(data);
                // Only the first array element is read.
                String token = jsonArray.getJSONObject(0).getString("token");
                String expiryTime = jsonArray.getJSONObject(0).getString("expiryTime");
                SecurePreferenceHelper.saveSecureString(parent.getActivity(), "token", token);
                SecurePreferenceHelper.saveSecureString(parent.getActivity(), "expiryTime", expiryTime);
                // This runs only after both values are saved. A parse failure skips the launch and
                // is only logged.
                launchActivity(targetClassName);
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
            }


        } else if (response != null) {
            parent.showMessage(response.getMessage().toString());
        }
    }


    private void launchActivity(String className) {
        try {
            Class extractedClass = Class.forName(className);
            Intent intent = new Intent(parent.getActivity(), extractedClass);
            // CLEAR_TOP with NEW_TASK brings an existing instance of the target to the front and
            // clears the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.startActivity(intent);
        } catch (Exception e) {
            // An unknown class name is logged, and nothing opens.
            AppLogger.errorWithThrowable(e);
        }
    }

}
