/*
 * Builds the 'getMsisdnDetailsRDSevice' transaction request with method 'add'. It first sets a
 * nested data object holding sRVkeySubscriberLookupReq and metaInfo, then adds flat fields:
 * subAdharNo, request id, stored retailer and circle codes, consent flag, mobile number, scanner
 * id and the device and fingerprint info objects. A SessionState flag chooses how scannerName is
 * formed, and addUserInfo runs last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction3;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MsisdnDetailsRequestBuilder extends RequestBuilder {

    public MsisdnDetailsRequestBuilder(Context context, String mRequestId, String mSubAdharNo,
                                       JSONObject deviceInfoType, JSONObject fpInfoType, String mSubMobileNo, String mIsOnlineConsent,
                                       String mscannerType,String imeiNo, JSONObject entity) {
        super("transaction", "getMsisdnDetailsRDSevice", "add",
                entity);
        // Both codes are read from secure preferences before any JSON is built, so the request
        // sends whatever is stored under 'retailerCode' and 'circleCode' at construction time.
        String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        JSONObject reqParameters = new JSONObject();
        // Any put below can throw JSONException. The first failure skips all remaining steps,
        // including addUserInfo, and the exception is only logged, so the constructor still
        // returns a builder that holds only the fields added so far.
        try {
            JSONObject sRVkeySubscriberLookupReq = new JSONObject();
            JSONObject reqParameters1 = new JSONObject();
            sRVkeySubscriberLookupReq.put("reqParameters", reqParameters1);
            sRVkeySubscriberLookupReq.put("",mSubMobileNo);

            JSONObject metaInfo = new JSONObject();
            JSONObject consumerReqInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", consumerReqInfo);
            reqParameters.put("sRVkeySubscriberLookupReq", sRVkeySubscriberLookupReq);
            reqParameters.put("metaInfo", metaInfo);

            // setData installs the nested object first, and each putData that follows adds its
            // field after that point; keep this order when adding fields.
            setData(reqParameters);
            putData("subAdharNo", mSubAdharNo);
            putData("requestId", mRequestId);
            putData("retailerCode", retailerCode);
            putData("circleCode", circleCode);
            putData("isOnlineConsent", mIsOnlineConsent);
            putData("subMobileNo", mSubMobileNo);
            putData("", "");
            putData("scannerId", imeiNo);
            putData("deviceInfoType", deviceInfoType);
            putData("fpInfoType", fpInfoType);

            // With the SessionState flag set, scannerName is SessionKeys.emptyValue1 joined to
            // SessionKeys.irisSource. Otherwise it is emptyValue1 joined to mscannerType, so a
            // type of "X" gives emptyValue1 followed by "X".
            if (SessionState.getInstance().isFlag()) {
                putData("", SessionKeys.emptyValue2);
                String irisOTGId = SessionKeys.emptyValue1 + SessionKeys.irisSource;
                putData("scannerName", irisOTGId);
            } else {
                putData("", "");
                String otgId = SessionKeys.emptyValue1 + mscannerType;
                putData("scannerName", otgId);

            }
            addUserInfo(context);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
