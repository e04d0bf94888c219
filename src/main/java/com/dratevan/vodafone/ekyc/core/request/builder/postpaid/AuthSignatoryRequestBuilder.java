/*
 * Builds a getAuthSignatory search request. Its only caller-specific content is the masterKey
 * JSON, which is passed to the base constructor.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class AuthSignatoryRequestBuilder extends GenericRequestBuilder{

    public AuthSignatoryRequestBuilder(Context context, JSONObject masterKey) {

        super("transaction", "getAuthSignatory", "search", "", masterKey);

    }
}
