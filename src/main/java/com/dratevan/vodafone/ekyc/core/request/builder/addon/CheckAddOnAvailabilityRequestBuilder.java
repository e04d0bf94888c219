/*
 * Builds an "add" request for the entity checkAddOnAvailability with an empty query-parameter
 * object. The three arguments go into the data object in order: mobileNumber under "mobileNo",
 * oldAddOnID under "transactionId" and tabAddOnID under "circleCode".
 */
package com.dratevan.vodafone.ekyc.core.request.builder.addon;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

/**
* @Description
* Checks whether the addon is available for the customer or not
* */

public class CheckAddOnAvailabilityRequestBuilder extends RequestBuilder {

    public CheckAddOnAvailabilityRequestBuilder(String mobileNumber, String oldAddOnID, String tabAddOnID) {

        // The fresh JSONObject means the request always carries an empty queryParameterMap.
        super("transaction", "checkAddOnAvailability", "add", new JSONObject());

        String key = "";

        key = "mobileNo";
        putData(key, mobileNumber);

        key = "transactionId";
        putData(key, oldAddOnID);

        key = "circleCode";
        putData(key, tabAddOnID);
    }

}
