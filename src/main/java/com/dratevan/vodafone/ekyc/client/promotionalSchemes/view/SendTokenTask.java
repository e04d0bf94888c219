/*
 * Sends a refreshed push token with basic device details on a background thread. doInBackground
 * delegates to sendToken. sendToken reads build and telephony values and packs them into a JSON
 * object. It hands that object to the store manager service's fetchRetailerInfo, and the Response
 * it gets back becomes the task result.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;

import org.json.me.JSONObject;

class SendTokenTask extends AsyncTask<Void, Void, Response> {
    private Context context;
    private String tokenId;
    private Response result;


    public SendTokenTask(TokenReceivedBroadcastReceiver receiver, Context context, String refreshedToken) {
        this.receiver = receiver;
        this.context = context;
        this.tokenId = refreshedToken;

    }

    final TokenReceivedBroadcastReceiver receiver;


    protected Response sendToken(Void ...args){
        // The service is looked up by the key "SER_HOME_FACDE" and cast, so that key must resolve
        // to a StoreManagerApi.
        StoreManagerApi storeManagerApi = (StoreManagerApi) ServiceLocator.getInstance(context).getService("SER_HOME_FACDE");

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;

        String macAddress= null;

        TelephonyManager mTelephonyManager;
        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value kept under macAddress comes from TelephonyManager.getDeviceId, not from a
        // network interface.
        macAddress = mTelephonyManager.getDeviceId();

        AppLogger.debug("manufacturer :" + manufacturer+ "\n model :" + model + "\n version :" + version + "\n versionRelease :" + versionRelease + "\n macAddress :" + macAddress);

        JSONObject jsonDeviceInfo = new JSONObject();

        try {
            jsonDeviceInfo.put("platform", "android");
            // The token is sent under the deviceid key, and osVersion carries the numeric SDK
            // level; the release string is only logged.
            jsonDeviceInfo.put("deviceid", tokenId);
            jsonDeviceInfo.put("model", model);
            jsonDeviceInfo.put("active", "yes");
            jsonDeviceInfo.put("osVersion", version);
            jsonDeviceInfo.put("macAddress", macAddress);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        result = storeManagerApi.fetchRetailerInfo(context, jsonDeviceInfo);

        AppLogger.info("TaskSendTokenId doInBackground response :" + result);
        return result;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return sendToken(params);
    }
}
