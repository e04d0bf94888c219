/*
 * Builds the "updateBlockMSISDN" request with method "get", following the same layout as the
 * blocked-MSISDN lookup. It puts user info, a fixed requestType of "Prepaid", etopNumber,
 * entityTypeId, entOrgId and circleId. The number to act on goes under blockMSISDN.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the block MSISDN update request
 */

public class UpdateBlockMsisdnRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public UpdateBlockMsisdnRequestBuilder(Context appContext, String etopNumber, String entityTypeId, String blockMsisdn, String entOrgId, JSONObject jsonObject) {
        super("transaction", "updateBlockMSISDN", "get", jsonObject);

        this.addUserInfo(appContext);
        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

        String reqType = "Prepaid"; //TODO: Hard-coded
        this.putData("requestType", reqType);

        // Only etopNumber and circleCode get a "" default. A null blockMsisdn, entityTypeId or
        // entOrgId is passed straight to putData.
        etopNumber = etopNumber == null ? "" : etopNumber;
        this.putData("etopNumber", etopNumber);

        this.putData("entityTypeId", entityTypeId);
        this.putData("blockMSISDN", blockMsisdn);
        this.putData("entOrgId", entOrgId);

        circleCode = circleCode == null ? "" : circleCode;
        this.putData("circleId", circleCode);
    }
}
