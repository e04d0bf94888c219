/*
 * Contract that the postpaid CAF screens call with raw inputs, one method per request. Each method
 * returns the Response from the transport. The first group takes one JSON and a Context. From
 * fetchTariffPlan onward the Context comes first, followed by one or two JSON objects or extra
 * strings. verifyRetailer and verifySubscriber take their fields as separate strings, and the
 * implementation must assemble the request from them.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.service;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * The postpaid CAF requests; PostpaidRequestService builds each one with its request builder and
 * sends it through the FlexiPackRequestService transport.
 */
public interface FlexiPackServiceFacade {

    public Response fetchActivationTypes(JSONObject json, Context context);

    public Response fetchCorporateActivationTypes(JSONObject json, Context context);

    public Response fetchCustomerTypes(JSONObject json, Context context);

    public Response fetchCorporateCustomerTypes(JSONObject json, Context context);

    public Response fetchCustomerClasses(JSONObject json, Context context);

    public Response fetchCorporateAccounts(JSONObject json, Context context);

    public Response fetchOrganizationUnits(JSONObject json, Context context);

    public Response fetchConsumerTariffPlans(JSONObject json, Context context);

    public Response fetchEnterpriseTariffPlans(JSONObject json, Context context);

    public Response fetchFlexiTariffPlans(JSONObject json, Context context);

    public Response fetchSchemes(JSONObject json, Context context);

    public Response fetchWaivers(JSONObject json, Context context);

    public Response fetchDeals(JSONObject json, Context context);

    public Response fetchDealTariff(JSONObject json, Context context);

    public Response fetchVasOnPricePlan(JSONObject json, Context context);

    public Response fetchVasOnWaiver(JSONObject json, Context context);

    public Response fetchFlexiPackLimits(JSONObject json, Context context);

    public Response fetchPromos(JSONObject json, Context context);

    /**
     * Has the same shape as its neighbours. Only the parameter name differs.
     */
    public Response fetchBillServices(JSONObject dataObject, Context context);

    public Response fetchFosList(JSONObject json, Context context);

    public Response fetchStateCityByPincode(JSONObject json, Context context);

    public Response fetchOfficialAddress(JSONObject json, Context context);

    public Response fetchLanguages(JSONObject json, Context context);

    public Response fetchAuthSignatories(JSONObject json, Context context);

    public Response fetchStates(JSONObject json, Context context);

    public Response fetchCities(JSONObject json, Context context);

    public Response fetchPincodes(JSONObject json, Context context);

    /**
     * The Context moves to the first position from here to the end of the interface.
     */
    public Response fetchTariffPlan(Context context, JSONObject state);

    public Response fetchBillServiceParams(Context context, JSONObject state);

    public Response checkStateCityPincode(Context context, JSONObject state);

    /**
     * Takes a second JSONObject besides the main one. The same (Context, JSONObject, JSONObject)
     * shape repeats through sendQrCode.
     */
    public Response validateCaf(Context context, JSONObject json, JSONObject otherJson);

    public Response fetchCafDetails(Context context, JSONObject state, JSONObject otherJson);

    /**
     * ActivityRequestFacade has a checkOutstation that takes an Activity and one JSON. This one
     * takes a Context and two JSON objects.
     */
    public Response checkOutstation(Context context, JSONObject json, JSONObject otherJson);

    public Response validateAddress(Context context, JSONObject json, JSONObject otherJson);

    public Response validateAlternateNumber(Context context, JSONObject json, JSONObject otherJson);

    public Response sendSimNumber(Context context, JSONObject json, JSONObject otherJson);

    public Response sendQrCode(Context context, JSONObject json, JSONObject otherJson);

    /**
     * Same shape as the methods above, plus one trailing String argument.
     */
    public Response submitCaf(Context context, JSONObject city, JSONObject otherJson, String string);

    public Response fetchTariffDetails(Context context, JSONObject state, String x);

    /**
     * The only method typed on Activity rather than Context, so passing a plain Context such as
     * the application Context does not compile.
     */
    public Response submitForm(Activity mContext, JSONObject state);

    /**
     * Every field arrives as a separate argument: fourteen in all, including the Context and two
     * JSON objects. The implementation assembles them into the single JSON that the transport's
     * verifyRetailer expects.
     */
    public Response verifyRetailer(Context context, String custType, String primaryType, String otherType, String addOnPrimary, String addOnSecondary, String addOnTertiary, String fimg, String qimg, JSONObject otherJson, JSONObject x, String m, String insert, String insert2);

    /**
     * Like verifyRetailer, it takes loose fields (the Context, nine strings and two JSON objects)
     * that must be assembled into one request before sending.
     */
    public Response verifySubscriber(Context context, String requestId, String subAdharNo, String subMobileNo, String isOFLConsent, JSONObject otherJson, JSONObject fpInfo, String entityName, String scannerId, String scannerName, String vid, String is2p5);
}
