/*
 * Builds the "getCYNProvisionRequest" request with method "get". After adding user info, it puts
 * the retailer number, SIM and mobile numbers, org id and circle code. Each null is replaced with
 * a default, so every key is present.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the CYN provision request
 */

public class GetCynProvisionRequestBuilder extends RequestBuilder {

    private static final String TAG = GetCynProvisionRequestBuilder.class.getSimpleName();

    public GetCynProvisionRequestBuilder(Context appContext, String etopNumber, String simNumber,
                                         String mobileNumber, String entOrgId, JSONObject jsonObject) {
        super("transaction", "getCYNProvisionRequest", "get",
                jsonObject);

        this.addUserInfo(appContext);
        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

        etopNumber = etopNumber == null ? "" : etopNumber;
        this.putData("etopNumber", etopNumber);

        simNumber = simNumber == null ? "" : simNumber;
        this.putData("simNumber", simNumber);

        mobileNumber = mobileNumber == null ? "" : mobileNumber;
        this.putData("mobileNumber", mobileNumber);

        // entOrgId defaults to "0" rather than "", unlike the other fields, so a null org id is
        // sent as zero.
        entOrgId = entOrgId == null ? "0" : entOrgId;
        this.putData("entOrgId", entOrgId);

        circleCode = circleCode == null ? "" : circleCode;
        this.putData("circleId", circleCode);
    }
}
