/*
 * Declares the agent-side eKYC operations in one interface. It has lookup-style senders (state,
 * city, pin, lookup, validation) that take a Context, a urlType string and a prepared JSONObject.
 * It has submit calls that take loose string and JSONObject fields. It also has a group of methods
 * that keep MnpDetails entries keyed by mobile number. Every network call returns a Response, and
 * no method declares a checked exception.
 */
package com.dratevan.vodafone.ekyc.core.agent.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

import java.util.List;

public interface EkycApi {
    /**
     * sendStateRequest shares its (Context, urlType, JSONObject) shape with the city, pin, lookup
     * and validation senders declared below.
     */
    Response sendStateRequest(Context context, String urlType, JSONObject request);
    /**
     * Takes three nested JSONObject parts (mnpCifNo, mnpCocpDetails, newConDetails) beside plain
     * strings; coordinates and timestamp travel as strings, not numbers.
     */
    Response submitMnpRequest(Context context, String simNumber, String latitude, String longitude, JSONObject mnpCifNo, JSONObject mnpCocpDetails, JSONObject newConDetails, String isMobileTransId, String subscriberType, String timestamp, String requestType);
    Response sendCityRequest(Context context, String urlType, JSONObject request);

    Response sendPinRequest(Context context, String urlType, JSONObject request);

    /**
     * Images arrive in two forms here: pdfImage and authImage as JSONObject, billImage as a
     * String.
     */
    Response submitOutstationRequest(Context context, String mobileNumber, String simNumber,
                                   String upcCode, JSONObject pdfImage, JSONObject authImage, String subscriberType,
                                   String upcDate, String validityDate, String billImage, String mobileTransId, String city, String pinCode, String branchCode);

    List<MnpDetails> listMnpDetails();

    void addMnpDetails(MnpDetails mnpDetails);

    /**
     * Removal is keyed by the mobile number, not by an MnpDetails instance.
     */
    void removeMnpDetails(String mobileNumber);
    Response sendLookupRequest(Context context, String urlType, JSONObject request);

    /**
     * otp and fingerprint come before the Context here, unlike most methods that put Context
     * first; sendRetailerRequest repeats this exact parameter list.
     */
    Response submitRetailerRequest(String otp, String fingerprint, Context context, JSONObject retailerDetails, JSONObject subscriberType, JSONObject type, String upcDate, String validityDate, String requestId);

    /**
     * Puts mnp details under the given mobile number.
     */
    void putMnpDetails(String mobileNumber, MnpDetails mnpDetails);

    Response sendValidationRequest(Context context, String urlType, JSONObject request);

    Response sendRetailerRequest(String otp, String fingerprint, Context context, JSONObject retailerDetails, JSONObject subscriberType, JSONObject type, String upcDate, String validityDate, String requestId);
    /**
     * Returns a List, so callers must handle zero or several entries for one mobile number, as
     * with listMnpDetails for the whole set.
     */
    List<MnpDetails> getMnpDetailsByKey(String mobileNumber);

    /**
     * Checks whether mnp details are held for the given mobile number.
     */
    boolean hasMnpDetails(String mobileNumber);

    /**
     * Context is the last parameter here, as in submitCustomerRequest.
     */
    Response submitScan(String simNumber, String latitude, String longitude, String timestamp, String isOutstation, String entityId, Context context);

    Response submitCustomerRequest(String mobileNumber, String simNumber, String isMobileTransId, String imageBase64, String billImage, JSONObject rburl, JSONObject branch, Context context, String upcCode, String upcDate, String validityDate);

    Response submitVerification(String simNumber, String latitude, String longitude, Context context, JSONObject retailerDetails, JSONObject request, String subscriberType, String timestamp, String mobileTransId, String plan, String vas);
    /**
     * Takes an Activity rather than a plain Context, as submitConnectionDetails does too.
     */
    Response submitNewConnection(Activity context, String mobileNumber, String simNumber, String dataconsent,
                                 String fullname, String email, String address, String pincode,
                                 String state, JSONObject subscriberType, JSONObject requestType,
                                 String longitude, String latitude, String timestamp,
                                 String isExternal, String addInfo, String profOfSubscriber,
                                 String vas);

    Response submitConnectionDetails(Activity context, String mobileNumber, String entityId, String verifierCode,

                                     String retailEtopNo, String documentNumber, String documentType, String fingerprint, JSONObject kycDetails, JSONObject metaInfo,

                                     String longitude, String latitude, String timestamp,

                                     String profOfSubscriber, String vas, String tariffPlan, String panNo);

}
