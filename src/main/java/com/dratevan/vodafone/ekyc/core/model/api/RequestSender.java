/*
 * Declares one send method per backend transaction. Each takes the request body as a JSONObject
 * plus an app Context and returns a Response. The method names match the request builders here,
 * such as fetchCity and checkOutstationCustomer, but this interface does not tie a method to a
 * builder.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RequestSender {

    Response verifyCustomer(JSONObject bean, Context appContext);

    Response verifyCustomerWithBiometric(JSONObject bean, Context appContext);

    Response getCynPattern(JSONObject bean, Context appContext);

    Response checkOutstationBaseVerification(JSONObject bean, Context appContext);

    Response checkOutstationCustomer(JSONObject bean, Context appContext);

    Response creditReservedAmount(JSONObject bean, Context appContext);

    Response debitReservedAmount(JSONObject bean, Context appContext);

    Response getBlockedMsisdn(JSONObject bean, Context appContext);

    Response fetchCity(JSONObject bean, Context appContext);

    Response fetchPincode(JSONObject bean, Context appContext);
}
