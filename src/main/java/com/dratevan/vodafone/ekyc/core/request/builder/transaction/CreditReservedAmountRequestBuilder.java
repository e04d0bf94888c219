/*
 * Builds the "creditAmountForReservedNumber" request with method "add" on top of the caller's
 * JSONObject. It first adds user info. It then adds a metaInfo block carrying the circle code from
 * secure preferences. Last comes an srvCYNAmountCreditReq block with date, hhUniqueId,
 * retailerEtopNo and payeeMsisdn.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Helps in creating the credit request for a reserved number
 */

public class CreditReservedAmountRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public CreditReservedAmountRequestBuilder(Context appContext, String etopNumber, String payeeMsisdn,
                                              String date, String hhUniqueId, JSONObject jsonObject) {
        super("transaction",
                "creditAmountForReservedNumber",
                "add",
                jsonObject);

        this.addUserInfo(appContext);

        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

        // A JSONException is only logged. The builder is still returned, but it may lack metaInfo
        // or srvCYNAmountCreditReq.
        try {
            JSONObject consumerReqInfo = new JSONObject();
            // A missing circleCode preference becomes "", so consumerReqInfo always carries the
            // key.
            circleCode = circleCode == null ? "" : circleCode;
            consumerReqInfo.put("circleCode", circleCode);


            JSONObject metaInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", consumerReqInfo);


            this.putData("metaInfo", metaInfo);

            JSONObject creditReq = new JSONObject();
            creditReq.put("date", date);
            creditReq.put("hhUniqueId", hhUniqueId);
            // Only etopNumber gets a "" default. date, hhUniqueId and payeeMsisdn go in exactly as
            // passed.
            etopNumber = etopNumber == null ? "" : etopNumber;
            creditReq.put("retailerEtopNo", etopNumber);
            creditReq.put("payeeMsisdn", payeeMsisdn);

            this.putData("srvCYNAmountCreditReq", creditReq);

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
