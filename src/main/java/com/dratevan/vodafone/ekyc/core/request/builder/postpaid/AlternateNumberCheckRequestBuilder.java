package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class AlternateNumberCheckRequestBuilder extends GenericRequestBuilder	{
    private String tag=CheckoutStationSubscriberRequestBuilder.class.getSimpleName();

    /**
     * Builds a 'get' request for alternateNumberCheck: caf goes to the base builder, and OAKeyJson
     * is then set as the data.
     */
    public AlternateNumberCheckRequestBuilder(b_2 OAKeyJson, b_2 caf) {
        super("transaction", "alternateNumberCheck", "get", "", caf);

        setData(OAKeyJson);
    }
}
