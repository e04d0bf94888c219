/*
 * Builds transaction requests with action "get" for the outstation retailer consent flow. Both
 * constructors read circleCode, retailerCode and entityTypeId from secure preferences and put them
 * alongside the caller's values, with the SessionState flag choosing bioType and scannerName. The
 * first constructor fixes the method name to outstationRetailerConsentRdService, while the second
 * takes it from methodNames. Neither calls addUserInfo.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction2;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class OutstationRetailerConsentRequest extends RequestBuilder {
    private static final String TAG = OutstationRetailerConsentRequest.class.getSimpleName();


    /**
     * Parameters fill keys by position, not by name. rdService becomes verifierType, BankSuffix
     * verifierAdharNo, hashSeq subscriberType, bankrxvVerificationType userId, callfrom isConsent,
     * IhubRefNo transactionId and VidNo vid, so callers must keep this order.
     */
    public OutstationRetailerConsentRequest(Context mcontext, String retailerMobile, String rdService, String BankSuffix, String verifierUid, String hashSeq, String bankrxvVerificationType, String callfrom, JSONObject responcefpinfo, JSONObject devinfoin,JSONObject retailerConsentRequstRes,String scannerId,String scannerName,String IhubRefNo,String ctgofcust,String VidNo,String is2P5, String auathRef) {
        super("transaction","outstationRetailerConsentRdService","get",retailerConsentRequstRes);

        String circleCode = SecurePreferenceHelper.getSecureString(mcontext,"circleCode");
        String retailerCode = SecurePreferenceHelper.getSecureString(mcontext,"retailerCode");
        String EntityCode =SecurePreferenceHelper.getSecureString(mcontext,"entityTypeId");
        putData("mobileNumber",retailerMobile);
        putData("circleCode",circleCode);
        putData("verifierType",rdService);
        putData("verifierAdharNo",BankSuffix);
        putData("rc","Y");
        putData("subscriberType",hashSeq);
        putData("userId",bankrxvVerificationType);
        putData("isConsent",callfrom);
        putData("deviceInfoType",devinfoin);
        putData("fpInfoType",responcefpinfo);
        // entityTypeId comes from preferences, while agentCode takes the ctgofcust argument.
        putData("entityTypeId",EntityCode);
        putData("retailerCode",retailerCode);
        putData("scannerId",scannerId);
        putData("transactionId",IhubRefNo);
        putData("agentCode",ctgofcust);
        putData("vid",VidNo);
        putData("is2P5", is2P5);
        // With the flag set, bioType is SessionKeys.emptyValue2 and scannerName is emptyValue1
        // plus irisSource. Otherwise bioType is FMR and scannerName is emptyValue1 plus the
        // scannerName argument.
        if (SessionState.getInstance().isFlag()) {
            putData("bioType", SessionKeys.emptyValue2);
            putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
        } else {
            putData("bioType", "FMR");
            putData("scannerName", SessionKeys.emptyValue1 + scannerName);
        }
        putData("uid",auathRef);
    }


    /**
     * Same keys as the first constructor, but verifierType takes bankrxvVerificationType and
     * userId takes rdService, so these two positions swap meaning between the constructors. The
     * method name comes from methodNames, and entitycode goes to agentCode.
     */
    public OutstationRetailerConsentRequest(Context ctx,String methodNames,String retailerMobile,String bankrxvVerificationType,String BankSuffix,String verifierUid,String hashSeq,String rdService,String callfrom,JSONObject responcefpinfo,JSONObject devinfo, JSONObject BankSubCodeJsonObj,String scannerId,String scannerName,String transactionId,String entitycode,String vid,String is2P5, String auathRef) {
        super("transaction",methodNames,"get",BankSubCodeJsonObj);

        String circleCode = SecurePreferenceHelper.getSecureString(ctx,"circleCode");
        String retailerCode = SecurePreferenceHelper.getSecureString(ctx,"retailerCode");
        String EntityCode =SecurePreferenceHelper.getSecureString(ctx,"entityTypeId");
        putData("mobileNumber",retailerMobile);
        putData("circleCode",circleCode);
        putData("verifierType",bankrxvVerificationType);
        putData("retailerCode",retailerCode);
        putData("entityTypeId",EntityCode);
        putData("verifierAdharNo",BankSuffix);
        putData("rc","Y");
        putData("subscriberType",hashSeq);
        putData("userId",rdService);
        putData("scannerId",scannerId);
        putData("isConsent",callfrom);
        putData("deviceInfoType",devinfo);
        putData("fpInfoType",responcefpinfo);
        putData("transactionId",transactionId);
        putData("agentCode",entitycode);

        if (SessionState.getInstance().isFlag()) {
            putData("bioType", SessionKeys.emptyValue2);
            putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
        } else {
            putData("bioType", "FMR");
            putData("scannerName", SessionKeys.emptyValue1 + scannerName);
        }
        // vid, is2P5 and uid are put after the flag branch, so they are present whichever branch
        // runs.
        putData("vid",vid);
        putData("is2P5", is2P5);
        putData("uid",auathRef);
    }
}
