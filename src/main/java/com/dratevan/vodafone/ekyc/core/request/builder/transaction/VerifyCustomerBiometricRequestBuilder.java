/*
 * Builds a customer verification request whose service name comes from webPagePath, with method
 * "get" and a fresh data object, so no caller map is carried in. It reads the retailer code,
 * circle code and transaction id from secure preferences. It puts these with the caller's numbers,
 * scanner details, device and fingerprint info, agent code, vid and is2P5. It then picks bioType
 * and scannerName from the shared SessionState flag, and adds uid and user info last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

/**
 * Helps in creating verify customer request
 */

public class VerifyCustomerBiometricRequestBuilder extends RequestBuilder {

    private String TAG = VerifyCustomerBiometricRequestBuilder.class.getSimpleName();

    public VerifyCustomerBiometricRequestBuilder(Context appContext, String mobileNumber, String verifierAadharNo, String webPagePath, String method, String scannerId, String simNo, String verifierType, JSONObject deviceInfo, JSONObject fpInfo, JSONObject holder, String agentCode, String vid, String is2P5, String uid) {
        super("transaction", webPagePath, "get", new JSONObject());


        String retailerCode = SecurePreferenceHelper.getSecureString(appContext, "retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");


        // retailerCode and circleCode go in as read, with no "" default. They use the keys
        // entityId and circleCode, which differ from the entOrgId and circleId keys used by
        // VerifyCustomerRequestBuilder.
        this.putData("entityId", retailerCode);
        this.putData("circleCode", circleCode);

        this.putData("mobileNumber", mobileNumber);

        this.putData("verifierAdharNo", verifierAadharNo);
        this.putData("scannerId", scannerId);
        this.putData("simNo", simNo);
        this.putData("verifierType", verifierType);
        this.putData("rc", "Y");
        this.putData("deviceInfo", deviceInfo);
        this.putData("fpInfo", fpInfo);
        this.putData("transactionId", SecurePreferenceHelper.getSecureString(appContext, "transactionId"));
        this.putData("agentCode", agentCode);
        this.putData("vid", vid);
        this.putData("is2P5", is2P5);

        // When the SessionState flag is set, bioType is SessionKeys.emptyValue2 and scannerName is
        // emptyValue1 followed by irisSource. Otherwise bioType is "FMR" and scannerName is
        // emptyValue1 followed by method.
        if (SessionState.getInstance().isFlag()) {
            this.putData("bioType", SessionKeys.emptyValue2);
            this.putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
        } else {
            this.putData("bioType", "FMR");
            this.putData("scannerName", SessionKeys.emptyValue1+ method);

        }

        this.putData("uid", uid);
        this.addUserInfo(appContext);
    }
}
