/*
 * Builds transaction requests with action "add" for agent flows. Each of the four constructors
 * takes a different set of inputs, and each reads retailerCode and circleCode from
 * SecurePreferenceHelper. The JSONObject-based constructors merge those codes into the caller's
 * data and install it with setData. The long-argument constructor writes every field through
 * putData. Three of the four also call addUserInfo, and where bioType is set, the SessionState
 * flag decides its value and the scannerName entry.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction2;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class AddAgentRequest extends RequestBuilder {
    private static final String TAG = AddAgentRequest.class.getSimpleName();


    // "agent" request; user info is not added here
    public AddAgentRequest(JSONObject data, JSONObject retailerData, Context ctx) {
        // The method name is fixed to "agent" here; the other constructors take it from a
        // calledfrom argument.
        super("transaction", "agent", "add",retailerData);
        // Empty stored codes are skipped below, so an empty retailerCode or circleCode never
        // overwrites a value already in data.
        String retailerCode = SecurePreferenceHelper.getSecureString(ctx,"retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(ctx,"circleCode");

        // The caller's data object is changed in place. A JSONException from put is logged and
        // reported to AnalyticsTracker, and setData still runs with whatever was added.
        try {
            if(!retailerCode.isEmpty()){
                data.put("retailerCode",retailerCode);
            }

            if(!circleCode.isEmpty()){
                data.put("circleCode",circleCode);
            }

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(ctx).logException(e);

        }

        setData(data);
    }



    public AddAgentRequest(Context ctx,String agentAdharNo,String calledfrom,
                           String retailerAdharNo,JSONObject deviceInfoType,
                           JSONObject agentFpInfoType,JSONObject retailerFpInfoType,
                           String scannerName,String scannerId,
                           String signature,String is2P5) {

        // Starts from a fresh empty JSONObject and the caller-supplied method name, and every
        // field is then added through putData instead of a caller map.
        super("transaction", calledfrom, "add",new JSONObject());
        String retailerCode = SecurePreferenceHelper.getSecureString(ctx,"retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(ctx,"circleCode");

        // The catch covers any Exception. A failure part way through keeps the fields put so far
        // and skips the rest, including addUserInfo.
        try {
            if(!retailerCode.isEmpty()){
                putData("retailerCode",retailerCode);
            }

            if(!circleCode.isEmpty()){
                putData("circleCode",circleCode);
            }

            putData("agentAdharNo",agentAdharNo);
            putData("retailerAdharNo",retailerAdharNo);
            putData("rc","Y");
            putData("deviceInfo", deviceInfoType);
            putData("agentFpInfo", agentFpInfoType);
            putData("retailerFpInfo", retailerFpInfoType);
            // transactionId comes from secure preferences, not from the arguments.
            putData("transactionId", SecurePreferenceHelper.getSecureString(ctx, "transactionId"));
            // When the SessionState flag is set, the scannerName argument is ignored: bioType
            // becomes SessionKeys.emptyValue2 and scannerName is emptyValue1 joined with
            // irisSource. Otherwise bioType is FMR and scannerName is emptyValue1 followed by the
            // given scannerName.
            if (SessionState.getInstance().isFlag()) {
                putData("bioType", SessionKeys.emptyValue2);
                putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
            } else {
                putData("bioType", "FMR");
                putData("scannerName", SessionKeys.emptyValue1 + scannerName);
            }
            // The signature argument is sent under the key vid.
            putData("vid",signature);
            putData("is2P5", is2P5);
            putData("scannerId", scannerId);
            addUserInfo(ctx);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(ctx).logException(e);

        }
    }



    /**
     * Same merge as the first constructor, but the method name comes from calledfrom and user info
     * is added after setData.
     */
    public AddAgentRequest(JSONObject data, JSONObject retailerData, String calledfrom, Context ctx) {
        super("transaction", calledfrom, "add",retailerData);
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
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(ctx).logException(e);

        }

        // setData comes after the codes are put, so the object handed over already holds them.
        setData(data);
        addUserInfo(ctx);
    }


    /**
     * Also copies the device and fingerprint info objects and rc into data. When the flag is
     * clear, only bioType FMR is set and no scannerName entry is written.
     */
    public AddAgentRequest(JSONObject data, JSONObject retailerData, Context ctx, JSONObject deviceInfoType, JSONObject agentFpInfoType, JSONObject retailerFpInfoType, String calledfrom) {
        super("transaction", calledfrom, "add",retailerData);
        String retailerCode = SecurePreferenceHelper.getSecureString(ctx,"retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(ctx,"circleCode");

        try {
            if(!retailerCode.isEmpty()){
                data.put("retailerCode",retailerCode);
            }

            if(!circleCode.isEmpty()){
                data.put("circleCode",circleCode);
            }

            data.put("deviceInfo", deviceInfoType);
            data.put("agentFpInfo", agentFpInfoType);
            data.put("retailerFpInfo", retailerFpInfoType);
            data.put("rc","Y");
            if (SessionState.getInstance().isFlag()) {
                data.put("bioType", SessionKeys.emptyValue2);
                data.put("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
            } else {
                data.put("bioType", "FMR");
            }

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(ctx).logException(e);

        }

        setData(data);
        addUserInfo(ctx);
    }
}
