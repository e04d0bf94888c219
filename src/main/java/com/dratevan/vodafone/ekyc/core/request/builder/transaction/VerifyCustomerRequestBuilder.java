/*
 * Builds a customer verification request whose service name is webPagePath, with method "get" on a
 * fresh data object. It puts the circle code and entity id, each defaulted to "" when null, along
 * with the mobile and SIM numbers, the verifier's number and the scanner id. It also adds fixed rc
 * and verifierFingerType values, device and fingerprint info, agent code, the transaction id from
 * secure preferences, vid and is2P5. User info is added before the biometric type is chosen from
 * SessionState, and uid is put last.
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
public class VerifyCustomerRequestBuilder extends RequestBuilder {

    private String TAG = VerifyCustomerRequestBuilder.class.getSimpleName();

    public VerifyCustomerRequestBuilder(Context appContext, String mobileNumber, String verifierAadharNo, String webPagePath, String method, String scannerId, String simNo, String verifierType, String entityId, JSONObject deviceInfo, JSONObject fpInfo, JSONObject holder, String agentCode, String vid, String is2P5, String uid) {
        super("transaction", webPagePath, "get", new JSONObject());


        SecurePreferenceHelper.getSecureString(appContext, "retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

        circleCode = circleCode == null ? "" : circleCode;
        this.putData("circleId", circleCode);

        entityId = entityId == null ? "" : entityId;
        this.putData("entOrgId", entityId);

        this.putData("mobileNumber", mobileNumber);

        this.putData("verifierAadharNo", verifierAadharNo);
        // udc gets "" for a null scannerId, while the scannerId key receives the value as given.
        this.putData("udc", scannerId == null ? "": scannerId);
        this.putData("scannerId", scannerId);
        this.putData("simNo", simNo);
        this.putData("verifierFingerType", "");
        this.putData("rc", "Y");
        this.putData("deviceInfo", deviceInfo);
        this.putData("fpInfo", fpInfo);
        this.putData("agentCode", agentCode);
        this.putData("transactionId", SecurePreferenceHelper.getSecureString(appContext, "transactionId"));
        this.putData("vid", vid);
        this.putData("is2P5", is2P5);
        this.addUserInfo(appContext);

        // Makes the same choice as the biometric builder: a set SessionState flag selects the
        // SessionKeys values with irisSource, otherwise bioType is "FMR" and scannerName is
        // emptyValue1 plus method.
        if (SessionState.getInstance().isFlag()) {
            this.putData("bioType", SessionKeys.emptyValue2);
            this.putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
        } else {
            this.putData("bioType", "FMR");
            this.putData("scannerName", SessionKeys.emptyValue1 + method);

        }
        this.putData("uid", uid);

    }

}
