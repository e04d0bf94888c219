/*
 * Builds an activationTypeUpdate request with action "get". The caf object goes to the base
 * constructor, and OAKeyJson is then passed to setData once that constructor has returned.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.app.Activity;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class ActivationTypeUpdateRequestBuilder extends GenericRequestBuilder	{
    private String tag=ActivationTypeUpdateRequestBuilder.class.getSimpleName();

    public ActivationTypeUpdateRequestBuilder(Activity activity, JSONObject OAKeyJson, JSONObject caf) {
        super("transaction", "activationTypeUpdate", "get", "", caf);
        setData(OAKeyJson);
    }
}
