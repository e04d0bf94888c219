/*
 * Transport contract beneath the postpaid request builders. An implementation receives request
 * JSON that is already built, together with a Context, and returns the Response, so it builds
 * nothing itself. Several groups of methods share one signature and differ only in name, such as
 * the five language list calls and the seven FOS list calls. The mapping from each name to a
 * request therefore lies with the implementation.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.service;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Sends a built postpaid request and returns the Response. Each method takes the request JSON and
 * an Android Context; getActivationTypeUpdate takes the Context first.
 */
public interface FlexiPackRequestService {

    public Response fetchActivationType(JSONObject object, Context context);

    public Response getActivationType(JSONObject object, Context context);

    public Response fetchCustomerType(JSONObject object, Context context);

    public Response getCustomerType(JSONObject object, Context context);

    public Response fetchCorporateAccountType(JSONObject object, Context context);

    public Response fetchOrganizationUnit(JSONObject object, Context context);

    public Response fetchConsumerTariffPlans(JSONObject object, Context context);

    public Response fetchCorporateTariffPlans(JSONObject object, Context context);

    public Response fetchFlexiTariffPlans(JSONObject object, Context context);

    public Response fetchSchemesForTariffPlan(JSONObject object, Context context);

    public Response fetchWaiversForScheme(JSONObject object, Context context);

    public Response fetchVasForTariff(JSONObject object, Context context);

    public Response fetchVasForWaiver(JSONObject object, Context context);

    public Response fetchFlexiTariffMinMaxCount(JSONObject object, Context context);

    public Response fetchFlexiTariffPromos(JSONObject object, Context context);

    /**
     * Takes a single request JSON. FlexiPackServiceFacade.verifyRetailer instead takes the
     * separate strings and objects, and the request is built from those before it reaches this
     * call.
     */
    public Response verifyRetailer(JSONObject object, Context context);

    /**
     * Like verifyRetailer, this receives the finished JSON rather than the individual subscriber
     * fields that the facade method of the same name takes.
     */
    public Response verifySubscriber(JSONObject object, Context context);

    public Response validateCafForm(JSONObject object, Context context);

    public Response validateCafSubmission(JSONObject object, Context context);

    public Response fetchLanguageList(JSONObject object, Context context);

    public Response getLanguageList(JSONObject object, Context context);

    public Response loadLanguageList(JSONObject object, Context context);

    public Response requestLanguageList(JSONObject object, Context context);

    public Response retrieveLanguageList(JSONObject object, Context context);

    public Response fetchFosList(JSONObject object, Context context);

    /**
     * fetchList and getList have the same signature as the named list calls, so only the request
     * JSON passed in carries what is listed.
     */
    public Response fetchList(JSONObject object, Context context);

    public Response getList(JSONObject object, Context context);

    public Response getFosList(JSONObject object, Context context);

    public Response loadFosList(JSONObject object, Context context);

    public Response requestFosList(JSONObject object, Context context);

    public Response fetchTariffPlanParameters(JSONObject object, Context context);

    public Response fetchBillServiceList(JSONObject object, Context context);

    public Response fetchBillServiceParameters(JSONObject object, Context context);

    /**
     * FlexiPackServiceFacade declares a checkStateCityPincode that takes the Context first, so the
     * two methods cannot be swapped by signature.
     */
    public Response checkStateCityPincode(JSONObject object, Context context);

    public Response fetchTariffPlanDetails(JSONObject object, Context context);

    /**
     * The Context comes first here, while every other method in this interface takes the JSON
     * first. The compiler rejects a swapped call because the two types differ.
     */
    public Response getActivationTypeUpdate(Context context, JSONObject object);

    public Response retrieveFosList(JSONObject object, Context context);

    public Response queryFosList(JSONObject object, Context context);

    public Response obtainFosList(JSONObject object, Context context);
}
