/*
 * Builds the "getBlockedMSISDN" request with method "get". After adding user info, it puts a fixed
 * requestType of "Prepaid", then etopNumber, entityTypeId, isPremium and entOrgId. It also puts
 * the circle code read from secure preferences, stored under the key circleId.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the blocked MSISDN request
 */

public class GetBlockedMsisdnRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public GetBlockedMsisdnRequestBuilder(Context appContext, String etopNumber, String entityTypeId, String isPremium,
                                          String entOrgId, JSONObject jsonObject) {
        super("transaction",
                "getBlockedMSISDN",
                "get",
                jsonObject);
        this.addUserInfo(appContext);
        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

        String reqType = "Prepaid"; //TODO: Hard coded

        this.putData("requestType", reqType);

        // Only etopNumber and the circle code are defaulted to "" when null. entityTypeId,
        // isPremium and entOrgId are put as passed.
        etopNumber = etopNumber == null ? "" : etopNumber;
        this.putData("etopNumber", etopNumber);

        this.putData("entityTypeId", entityTypeId);
        this.putData("isPremium", isPremium);
        this.putData("entOrgId", entOrgId);

        circleCode = circleCode == null ? "" : circleCode;
        this.putData("circleId", circleCode);
    }
}
