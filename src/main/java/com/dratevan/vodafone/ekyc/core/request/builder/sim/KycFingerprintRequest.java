/*
 * Builds a biometric KYC get request whose action name is the caller-supplied uri. The stored
 * retailer code, circle code and msisdn type are merged with the caller's scan result, device and
 * fingerprint info, and agent details. Consent is always sent as "N". bioType follows the shared
 * SessionState flag, and user info is attached last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class KycFingerprintRequest extends RequestBuilder {

    private String TAG = KycFingerprintRequest.class.getSimpleName();

    public KycFingerprintRequest(Context context, String customerMobileNo, String rdServiceResponse,
                                 String verifierType, String requestId, JSONObject userInfo, JSONObject deviceInfoType,
                                 JSONObject fpInfoType, String uri, String modelNumber, String deviceId, String vId,
                                 String agentId, String is2p5, String agentMblNo, String uid) {
        // The action comes from uri, so the same payload is sent to whatever action the caller
        // names.
        super("transaction", uri, "get", userInfo);

        // Circle Code of the Retailer.
        String retailerCircle = SecurePreferenceHelper.getSecureString(context, "circleCode");
        // Despite its name, this variable holds the stored "retailerCode" value, which is sent
        // under the retailerCode key.
        String retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        String msisdnStatus = SecurePreferenceHelper.getSecureString(context, "msisdnStatus");
        String msisdnType = SecurePreferenceHelper.getSecureString(context, "msisdnType");
        String msisdnCircle = SecurePreferenceHelper.getSecureString(context, "msisdnCircle");

        putData("retailerCode", retailerEtopNo);
        putData("circleCode", retailerCircle);
        putData("mobileNumber", customerMobileNo);
        putData("verifierAdharNo", rdServiceResponse);
        putData("verifierType", verifierType);
        putData("requestId", requestId);
        // The scanner name is SessionKeys.emptyValue1 followed by modelNumber, so a null
        // modelNumber becomes the text "null" after the prefix.
        putData("scannerName", SessionKeys.emptyValue1+modelNumber);
        putData("scannerId",deviceId);
        putData("isConsent","N");

        putData("msisdnType", msisdnType);


        putData("deviceInfoType",deviceInfoType);
        putData("fpInfoType",fpInfoType);
        putData("rc","Y");

        putData("agentCode",agentId);
        putData("vid",vId);
        putData("is2P5",is2p5);
        putData("userId",agentMblNo);
        putData("uid",uid);

        // When the SessionState flag is set, bioType is SessionKeys.emptyValue2; otherwise it is
        // the literal "FMR". The flag is read at construction time, so it must be set before this
        // builder is created.
        if(SessionState.getInstance().isFlag() == true){
            putData("bioType",SessionKeys.emptyValue2);
        }else{
            putData("bioType","FMR");
        }

        addUserInfo(context);
    }

}
