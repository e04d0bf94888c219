/*
 * Builds an alternateNumberCheck request with action "get". The caf object goes to the
 * GenericRequestBuilder constructor, and after that OAKeyJson is handed to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class AlternateNumberCheckRequestBuilder extends GenericRequestBuilder	{
    private String tag=CheckoutStationSubscriberRequestBuilder.class.getSimpleName();

    public AlternateNumberCheckRequestBuilder(JSONObject OAKeyJson, JSONObject caf) {
        super("transaction", "alternateNumberCheck", "get", "", caf);

        setData(OAKeyJson);
    }
}
