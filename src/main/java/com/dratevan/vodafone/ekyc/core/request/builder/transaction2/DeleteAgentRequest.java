/*
 * Builds a transaction request with action "delete" for the method name given in callfrom, filling
 * every field through putData in the constructor. Unlike the add requests, retailerCode and
 * circleCode are put even when empty, and there is no try block and no addUserInfo call. The
 * SessionState flag chooses bioType and scannerName.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction2;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class DeleteAgentRequest extends RequestBuilder {
    private static final String TAG = DeleteAgentRequest.class.getSimpleName();
    public DeleteAgentRequest(Context mContext, String agentCode, String retailerAdhar, String callfrom, JSONObject devinfoin, JSONObject bankrxvVeridinfoin, String scannerName, String serialnumber, String signature, String is2P5, String auathRef) {
        super("transaction", callfrom, "delete",new JSONObject());
        String retailerCode = SecurePreferenceHelper.getSecureString(mContext,"retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(mContext,"circleCode");
        putData("retailerCode", retailerCode);
        putData("circleCode", circleCode);
        // Keys come from the code, not the parameter names: retailerAdhar goes under
        // retailerAadharNo, serialnumber under scannerId, signature under vid and auathRef under
        // uid.
        putData("agentCode", agentCode);
        putData("retailerAadharNo", retailerAdhar);
        putData("deviceInfo", devinfoin);
        putData("retailerFpInfo", bankrxvVeridinfoin);
        putData("rc", "Y");
        putData("scannerId", serialnumber);
        putData("vid", signature);
        putData("is2P5", is2P5);
        putData("uid", auathRef);
        // With the flag set, bioType is SessionKeys.emptyValue2 and scannerName is emptyValue1
        // plus irisSource, ignoring the scannerName argument. Otherwise bioType is FMR and
        // scannerName is emptyValue1 plus that argument.
        if (SessionState.getInstance().isFlag()) {
            putData("bioType", SessionKeys.emptyValue2);
            putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
        } else {
            putData("bioType", "FMR");
            putData("scannerName", SessionKeys.emptyValue1 + scannerName);
        }
    }
}
