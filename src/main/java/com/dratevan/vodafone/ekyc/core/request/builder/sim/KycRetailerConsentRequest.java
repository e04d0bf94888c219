/*
 * Builds the "kycRetailerConsentRdServices" get request, carrying the caller's consent choice with
 * the customer's scan result. The stored retailer code, circle code and msisdn type join the
 * caller's scanner, device, fingerprint and agent details. bioType follows the shared SessionState
 * flag, and user info is attached last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class KycRetailerConsentRequest extends RequestBuilder {

    private String TAG = KycFingerprintRequest.class.getSimpleName();

    public KycRetailerConsentRequest(Context context, String customerMobileNo, String rdServiceResponse, String verifierType, String requestId, String modelNumber, String scannerId, String isConsent, JSONObject userInfo,JSONObject deviceInfoType,
                                     JSONObject fpInfoType,String vId,String agentId,String is2P5,String agentMblNo,String uid) {
        // Unlike KycFingerprintRequest, the action here is fixed, and isConsent comes from the
        // caller instead of a hard-coded "N".
        super("transaction", "kycRetailerConsentRdServices", "get", userInfo);

        // Circle Code of the Retailer.
        String retailerCircle = SecurePreferenceHelper.getSecureString(context, "circleCode");
        // Despite its name, this variable holds the stored "retailerCode" value, sent under the
        // retailerCode key.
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
        putData("msisdnType", msisdnType);
        // modelNumber is appended to the SessionKeys.emptyValue1 prefix, so a null model yields
        // the text "null".
        putData("scannerName", SessionKeys.emptyValue1+modelNumber);
        putData("scannerId",scannerId);
        putData("isConsent",isConsent);

        putData("deviceInfoType",deviceInfoType);
        putData("fpInfoType",fpInfoType);
        putData("rc","Y");

        putData("userId",agentMblNo);
        putData("agentCode",agentId);

        putData("vid",vId);
        putData("is2P5",is2P5);

        // The flag is read when this builder is constructed: true selects SessionKeys.emptyValue2,
        // false selects the literal "FMR".
        if(SessionState.getInstance().isFlag() == true){
            putData("bioType",SessionKeys.emptyValue2);
        }else{
            putData("bioType","FMR");
        }
        putData("uid",uid);


        addUserInfo(context);

    }

}
