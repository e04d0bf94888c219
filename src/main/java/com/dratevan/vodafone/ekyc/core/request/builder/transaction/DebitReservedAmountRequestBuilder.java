/*
 * Builds the "debitAmountForReservedNumber" request with method "add" on the caller's JSONObject.
 * After adding user info, it puts entityTypeId, mobileTransId and payeeMsisdn at the top level of
 * the data. It then adds a metaInfo block with the circle code and an amountDebitSRVReq block with
 * date, amount, pin, hhUniqueId and retailerEtopNo. Compared with the credit builder, payeeMsisdn
 * sits at the top level instead of inside the inner block, and the inner block gains amount and
 * pin.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Helps in creating the debit request for a reserved number
 */

public class DebitReservedAmountRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public DebitReservedAmountRequestBuilder(Context appContext, String etopNumber, String entityTypeId,
                                             String payeeMsisdn, String amount,
                                             String mobileTransId, String pin, String date,
                                             String hhUniqueId, JSONObject jsonObject) {
        super("transaction",
                "debitAmountForReservedNumber",
                "add",
                jsonObject);

        this.addUserInfo(appContext);

        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

        // These three values are put outside the try block, so they are present even if building
        // the JSON blocks below fails.
        this.putData("entityTypeId", entityTypeId);
        this.putData("mobileTransId", mobileTransId);
        this.putData("payeeMsisdn", payeeMsisdn);

        // A JSONException is only logged, and the request then lacks metaInfo or
        // amountDebitSRVReq.
        try {

            JSONObject consumerReqInfo = new JSONObject();
            circleCode = circleCode == null ? "" : circleCode;
            consumerReqInfo.put("circleCode", circleCode);


            JSONObject metaInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", consumerReqInfo);


            this.putData("metaInfo", metaInfo);

            JSONObject amountDebitSRVReq = new JSONObject();
            amountDebitSRVReq.put("date", date);
            amountDebitSRVReq.put("amount", amount);
            amountDebitSRVReq.put("pin", pin);
            amountDebitSRVReq.put("hhUniqueId", hhUniqueId);
            // As in the credit builder, only the retailer number gets a "" default; amount, pin
            // and date are put as passed.
            etopNumber = etopNumber == null ? "" : etopNumber;
            amountDebitSRVReq.put("retailerEtopNo", etopNumber);


            this.putData("amountDebitSRVReq", amountDebitSRVReq);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
