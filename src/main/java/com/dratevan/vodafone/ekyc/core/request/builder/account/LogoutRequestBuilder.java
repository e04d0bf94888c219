/*
 * Builds the 'logout' transaction request with method 'add'. Its data values are read from secure
 * preferences rather than taken from arguments, and the base constructor receives a fresh empty
 * JSONObject.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class LogoutRequestBuilder extends RequestBuilder {

    public LogoutRequestBuilder(Context context, String iv) {
        super("transaction", "logout", "add", new JSONObject());

        // Both values are looked up under the keys 'retailerEtopNo' and 'circleCode', so they must
        // already be stored for the request to carry them.
        String mEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
        String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        putData("etopNo",mEtopNo);
        putData("circleCode",circleCode);
    }
}
