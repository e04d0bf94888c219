/*
 * Sends the push token and device details to the server off the main thread. doInBackground calls
 * sendToken, which checks the phone state permission. When it is granted, sendToken reads the
 * device ID and builds a JSON object with platform, token, model, SDK level and that ID. It passes
 * this to the store manager's fetchRetailerInfo and keeps the resulting Response in a field, which
 * it then returns. Without the permission nothing is sent and the field's current value is
 * returned.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;

import org.json.me.JSONObject;

class SendTokenTask extends AsyncTask<Void,Void,Response>{

    final RegistrationIntentService service;

    Context context;
    /**
     * Sent to the server under the "deviceid" key.
     */
    private String token;
    /**
     * Starts null and is set only after a request, so a first call without permission returns
     * null.
     */
    private Response response;
    public SendTokenTask(RegistrationIntentService service, Context context, String token){
        this.service = service;
        this.context = context;
        this.token = token;
    }
    @Override
    protected Response doInBackground(Void... voids) {
        Response response = sendToken();
        return response;
    }

    protected Response sendToken(Void... params)  {
        // The handler is looked up by key from the ServiceLocator on each call.
        StoreManagerApi storeRequestHandler = (StoreManagerApi) ServiceLocator.getInstance(context).getService("SER_HOME_FACDE");

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without the phone state permission the previous response is returned unchanged
        }else {
            // The telephony device ID read here is what goes under the "macAddress" key.
            String macAddress = telephonyManager.getDeviceId();

            AppLogger.debug("manufacturer :"+manufacturer+"\n model :"+model+"\n version :"+version+"\n versionRelease :"+versionRelease+"\n macAddress :"+macAddress);

            JSONObject taskJson = new JSONObject();
            try {
                taskJson.put("platform","android");
                taskJson.put("deviceid",token);
                taskJson.put("model",model);
                taskJson.put("active","yes");
                // Sends the numeric SDK level, such as 28, not the release string read above.
                taskJson.put("osVersion",version);
                taskJson.put("macAddress",macAddress);
            } catch (Exception e) {
                // A failed put is only logged, and the partly filled object is still sent.
                AppLogger.errorWithThrowable(e);
            }

            response = storeRequestHandler.fetchRetailerInfo(context, taskJson);
            AppLogger.info("TaskSendTokenId doInBackground response :" + response);

        }
        return response;
    }

}
