/*
 * Builds a validateBillingAddress request with action "search". The caf object is passed to the
 * base constructor, and OAKeyJson is then handed to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class ValidateBillingAddressRequestBuilder extends GenericRequestBuilder {
    private String tag = CheckoutStationSubscriberRequestBuilder.class.getSimpleName();

    public ValidateBillingAddressRequestBuilder(JSONObject OAKeyJson, JSONObject caf) {
        super("transaction", "validateBillingAddress", "search", "", caf);
        setData(OAKeyJson);
    }
}
