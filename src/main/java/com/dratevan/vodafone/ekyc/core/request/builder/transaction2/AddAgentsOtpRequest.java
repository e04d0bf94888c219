/*
 * Builds the addAgentsOtpReq transaction request with action "add". It adds the stored
 * retailerCode and circleCode to the caller's data, skipping either one if empty, installs that
 * data with setData and then adds user info.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction2;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class AddAgentsOtpRequest extends RequestBuilder {
    private static final String TAG = AddAgentsOtpRequest.class.getSimpleName();

    public AddAgentsOtpRequest(Context ctx, JSONObject data) {

        // The fourth argument is a fresh empty JSONObject; the caller's data enters only through
        // setData below.
        super("transaction", "addAgentsOtpReq", "add",new JSONObject());
        String retailerCode = SecurePreferenceHelper.getSecureString(ctx,"retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(ctx,"circleCode");

        try {
            if(!retailerCode.isEmpty()){
                data.put("retailerCode",retailerCode);
            }

            if(!circleCode.isEmpty()){
                data.put("circleCode",circleCode);
            }

        } catch (JSONException e) {
            // A put failure is logged and sent to AnalyticsTracker; setData and addUserInfo still
            // run.
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(ctx).logException(e);
        }
        setData(data);
        addUserInfo(ctx);
    }


}
