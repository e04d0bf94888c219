/*
 * Builds a transaction request with action "get" for the calledFrom method name, then adds user
 * info last. It carries aadharNo, verifierType, scanner and biometric fields plus the stored
 * retailerCode and circleCode, which are put even when empty.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction2;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class GetVerifierRequest extends RequestBuilder {
    private static final String TAG = TransactionRequest.class.getSimpleName();
    public GetVerifierRequest(String adharNo, String calledFrom, String hashseqnKey, String rdService, String serialnumber, JSONObject devinfoin, JSONObject bankrxvVeridinfoin, Context ctx, String userId, String signature, String is2P5) {

        super("transaction", calledFrom, "get",new JSONObject());

        String retailerCode = SecurePreferenceHelper.getSecureString(ctx,"retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(ctx,"circleCode");


        putData("retailerCode",retailerCode);
        putData("circleCode",circleCode);
        putData("aadharNo",adharNo);
        // hashseqnKey is sent as verifierType, and further down signature is sent as vid and
        // bankrxvVeridinfoin as fpInfo.
        putData("verifierType",hashseqnKey);
        putData("scannerId", serialnumber);
        putData("userId",userId);
        putData("rc","Y");

        // rdService serves as the scanner name only when the flag is clear, with bioType FMR. With
        // the flag set, rdService is ignored: scannerName is emptyValue1 plus irisSource and
        // bioType is SessionKeys.emptyValue2.
        if (SessionState.getInstance().isFlag()) {
            putData("bioType", SessionKeys.emptyValue2);
            putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
        } else {
            putData("bioType", "FMR");
            putData("scannerName", SessionKeys.emptyValue1 + rdService);
        }

        putData("deviceInfo",devinfoin);
        putData("fpInfo", bankrxvVeridinfoin);
        putData("vid",signature);
        putData("is2P5", is2P5);
        addUserInfo(ctx);

    }

}
