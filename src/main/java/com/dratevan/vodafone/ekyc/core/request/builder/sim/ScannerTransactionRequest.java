/*
 * Builds a scanner-based subscriber get request for the action named by uri. It carries the same
 * keys as MsisdnFingerprintRequest, put in a different order. The caller supplies the scan,
 * subscriber, consent, device, fingerprint and scanner details. The stored retailer code and
 * msisdn type, circle and status come from secure preferences, and user info is attached last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class ScannerTransactionRequest extends RequestBuilder {

    public ScannerTransactionRequest(Context context, String circleCode, String requestId, String rdServiceResponse, String subMobileNo, String isConsent,
                                     JSONObject userInfo, JSONObject deviceInfoType, JSONObject fpInfoType, String uri, String scannerName, String scannerId,String vid,String is2P5) {
        super("transaction", uri, "get", userInfo);

        String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        String msisdnStatus = SecurePreferenceHelper.getSecureString(context, "msisdnStatus");
        String msisdnType = SecurePreferenceHelper.getSecureString(context, "msisdnType");
        String msisdnCircle = SecurePreferenceHelper.getSecureString(context, "msisdnCircle");


        putData("requestId", requestId);
        putData("subAdharNo", rdServiceResponse);
        putData("circleCode", circleCode);
        putData("retailerCode", retailerCode);
        putData("subMobileNo", subMobileNo);
        putData("isConsent", isConsent);
        putData("msisdnType", msisdnType);
        putData("msisdnCircle", msisdnCircle);
        putData("vid",vid);
        putData("is2P5",is2P5);

        putData("msisdnStatus", msisdnStatus);


        putData("deviceInfoType", deviceInfoType);
        putData("fpInfoType", fpInfoType);
        // A null scannerName is appended to the SessionKeys.emptyValue1 prefix as the text "null".
        putData("scannerName", SessionKeys.emptyValue1+scannerName);
        putData("scannerId", scannerId);

        // The SessionState flag is read once here: true sends SessionKeys.emptyValue2 as bioType,
        // false sends "FMR".
        if(SessionState.getInstance().isFlag() == true){
            putData("bioType", SessionKeys.emptyValue2);
        }else{
            putData("bioType", "FMR");
        }

        putData("rc", "Y");

        addUserInfo(context);
    }
}
