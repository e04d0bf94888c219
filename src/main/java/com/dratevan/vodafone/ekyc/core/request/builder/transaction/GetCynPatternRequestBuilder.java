/*
 * Builds the "getCYNPatternRequest" request with method "get". After adding user info, it puts the
 * pattern search fields and the circle code from secure preferences under circleId. The
 * isDigitalCyn argument goes in under the key isDigitalCYN.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
 * Helps in creating the CYN pattern request
 */

public class GetCynPatternRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    public GetCynPatternRequestBuilder(Context appContext, String etopNumber, String entityTypeId, String msisdnPattern, String entOrgId, String isPremium, boolean isPrepaid, String isDigitalCyn, String category,  JSONObject jsonObject) {
        super("transaction", "getCYNPatternRequest", "get", jsonObject);

        this.addUserInfo(appContext);
        String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");


        // requestType, isPremium and category are added only when isPrepaid is true. Otherwise
        // these keys are left out and the isPremium and category arguments are ignored.
        if(isPrepaid)
        {
            this.putData("requestType", "Prepaid");
            this.putData("isPremium", isPremium);
            this.putData("category", category);
        }

        // etopNumber and the circle code default to "" when null; msisdnPattern, entityTypeId,
        // entOrgId and isDigitalCyn go in as given.
        etopNumber = etopNumber == null ? "" : etopNumber;
        this.putData("etopNumber", etopNumber);

        this.putData("entityTypeId", entityTypeId);
        this.putData("msisdnPattern", msisdnPattern);
        this.putData("entOrgId", entOrgId);

        circleCode = circleCode == null ? "" : circleCode;
        this.putData("circleId", circleCode);
        this.putData("isDigitalCYN", isDigitalCyn);
    }
}
