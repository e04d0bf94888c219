/*
 * Builds a "get" request for the entity vfPlayBaseVerification from the query parameters alone.
 * Nothing is put into data, so build() sends an empty data array.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.VfPlayPrepaidRequest;

import org.json.me.JSONObject;

public class VfPlayBaseVerificationRequestBuilder extends RequestBuilder {

    private static final String TAG = VfPlayPrepaidRequest.class.getSimpleName();

    public VfPlayBaseVerificationRequestBuilder(Context context, JSONObject queryParameters) {
        super("transaction", "vfPlayBaseVerification", "get", queryParameters);

    }
}
