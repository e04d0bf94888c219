/*
 * Implements KycClient by turning method arguments into request JSON through builder classes and
 * handing the built JSON plus the Context to a KycRequestHandler, whose Response is returned as
 * is. Seven of the nine request methods catch any exception, log it (several also report to
 * AnalyticsTracker) and return an empty Response. The two checkSimAvailability overloads let
 * exceptions through. The state, city and pincode lookups read retailerCode and circleCode from
 * SecurePreferenceHelper before building. getInstance offers one shared instance, though the
 * public constructor still allows others.
 */
package com.dratevan.vodafone.ekyc.core.service.impl3;

import android.content.Context;
import android.graphics.Bitmap;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.mnp.MnpCifRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.mnp.MnpSimAvailabilityRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.CheckOutstationCustomerRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FetchCityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FetchPincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FingerprintVerifyRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.SubscriberConsentRequest;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycMarker;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycRequestHandler;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;

import org.json.me.JSONObject;

public class EkycServiceImpl implements KycClient {

    /**
     * Performs every send: each request method here ends in one of its calls.
     */
    private KycRequestHandler apiClient;

    private KycMarker sessionStore;

    private static final String TAG = EkycServiceImpl.class.getSimpleName();

    /**
     * Shared instance, filled on the first getInstance call.
     */
    private static KycClient instance;

    public EkycServiceImpl(KycRequestHandler apiClient, KycMarker sessionStore) {
        this.apiClient = apiClient;
        this.sessionStore = sessionStore;
    }

    public static synchronized KycClient getInstance(KycRequestHandler apiClient, KycMarker sessionStore) {
        // Only the first call's apiClient and sessionStore are used; later calls get the same
        // instance whatever they pass. synchronized stops two first calls from creating two
        // instances.
        if (instance == null) {
            instance = new EkycServiceImpl(apiClient, sessionStore);
        }
        return instance;
    }


    @Override
    public Response checkSimAvailability(Context context, String simNumber, String latitude, String longitude, String tac, String status, String type, String productCode, String productSlNo) {
        // The fresh JSONObject goes to the builder; with no try/catch here, an exception from
        // build or the send reaches the caller instead of becoming an empty Response.
        JSONObject request = new JSONObject();
        MnpSimAvailabilityRequest mnpRequest = new MnpSimAvailabilityRequest(context, simNumber, latitude, longitude, tac,status, type, productCode, productSlNo, request);
        return apiClient.checkSimAvailability(mnpRequest.build(), context);
    }

    @Override
    public Response checkSimAvailability(Context context, String simNumber, String latitude, String longitude, String tac, String status, JSONObject type, JSONObject productCode, JSONObject productSlNo, String entityId, String upcCode, String upcDate, String validityDate, String circleCode, String imei, String retailerMobileNo) {
        JSONObject request = new JSONObject();
        // In this overload type, productCode and productSlNo arrive as JSONObjects and entity,
        // UPC, circle, IMEI and retailer fields are added; the empty request moves to the
        // builder's seventh argument.
        MnpSimAvailabilityRequest mnpRequest = new MnpSimAvailabilityRequest(context, simNumber, latitude, longitude, tac,status, request, type, productCode, productSlNo, entityId, upcCode, upcDate, validityDate, circleCode, imei, retailerMobileNo);
        return apiClient.checkSimAvailability(mnpRequest.build(), context);
    }


    /**
     * Builds a FingerprintVerifyRequest and sends it through fetchSubscriberDetails. On any exception
     * it records the exception with AnalyticsTracker and returns an empty Response.
     */
    @Override
    public Response verifySubscriber(Context context, String simNumber, String latitude, String longitude, String timestamp, JSONObject retailerCode,
                                      JSONObject customerName, String kmName, String isMobileTransId, String subscriptionDate,
                                      String term) {
        try {
            final JSONObject request = new JSONObject();
            FingerprintVerifyRequest fullCustomerRequest = new FingerprintVerifyRequest(context, simNumber, latitude, longitude, timestamp, retailerCode, customerName, kmName, isMobileTransId, subscriptionDate, term);
            return apiClient.fetchSubscriberDetails(fullCustomerRequest.build(), context);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

    @Override
    public Response submitSubscriberConsent(Context context, String simNumber, String latitude, String longitude, JSONObject uploadDetails, JSONObject imageDetails,
                                        String entityId, String documentNumber, String pdfImage, String documentType, String profOfSubscription) {
        try {
            final JSONObject request = new JSONObject();
            // The builder gets the fresh request object together with the upload and image JSON,
            // and the result goes out via submitDocument.
            SubscriberConsentRequest cifRequest = new SubscriberConsentRequest(context, simNumber, latitude, longitude, request, uploadDetails, imageDetails, entityId, documentNumber, pdfImage, documentType, profOfSubscription);
            return apiClient.submitDocument(cifRequest.build(), context);
        } catch (Exception e) {
            // Reported to analytics as well as to the log, then falls through to the empty
            // Response below.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

    @Override
    public Response submitCif(Context context, CustomerRecord record) {
        JSONObject subDetails = new JSONObject();

        try {
            // Parses a copy from the record's text so the re-encoding below never changes the
            // caller's record JSON; if that parse throws, the catch returns an empty Response.
            JSONObject mnpDetails = new JSONObject(record.getRequest().toString());

            // Re-encode a non-empty authImage of the new connection details
            if (mnpDetails.has("newConnectionDetails")) {
                JSONObject newConDetails = mnpDetails.getJSONObject("newConnectionDetails");
                if (newConDetails.has("authImage")) {
                    String authImageBase64 = newConDetails.getString("authImage");
                    // Null or "" skips conversion; a default NewConnectionDetailsImpl seeds
                    // authImage with "", so an untouched record is sent without conversion.
                    if (authImageBase64 != null && !authImageBase64.isEmpty()) {
                        Bitmap bitmap = ImageUtils.base64ToBitmap(authImageBase64);
                        // Decodes base64 into a Bitmap, then renders it into a PDF returned as
                        // base64; if ImageUtils throws, the whole submission returns an empty
                        // Response.
                        String pdfBase64 = ImageUtils.bitmapToPdfBase64(bitmap);
                        // A null PDF result keeps the original image string, so the request still
                        // goes out with the unconverted value.
                        if (pdfBase64 != null) {
                            newConDetails.put("authImage", pdfBase64);
                            mnpDetails.put("newConnectionDetails", newConDetails);
                        }
                    }
                }
            }

            // The builder receives the converted copy, not the record's own JSON, plus the empty
            // subDetails object.
            MnpCifRequest cifRequest = new MnpCifRequest(mnpDetails, subDetails);
            return apiClient.submitSubscriberDetails(cifRequest.build(), context);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

    @Override
    public Response fetchStateDetails(Context context, String state, String city, String pinCode, String outstationIdentifier) {
        try {
            final JSONObject request = new JSONObject();
            // Retailer and circle codes come from secure preferences, not from arguments.
            String retilerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
            String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
            request.put("retailerCode", retilerCode);
            request.put("circleCode", circle);
            request.put("state", state);
            request.put("city", city);
            request.put("pinCode", pinCode);
            request.put("outstationIdentifier", outstationIdentifier);
            // outstationModule is always "mnp" for requests built by this method.
            request.put("outstationModule", "mnp");
            CheckOutstationCustomerRequestBuilder constructionPhotoRequest = new CheckOutstationCustomerRequestBuilder(context, request);
            // Sent via checkOutstationCustomer; failures in this method are only logged, not
            // reported to AnalyticsTracker.
            return apiClient.checkOutstationCustomer(constructionPhotoRequest.build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

    /**
     * Uses the SubscriberConsentRequest overload that takes mobile number and UPC fields, and
     * sends it via submitDocument like the other submitSubscriberConsent.
     */
    @Override
    public Response submitSubscriberConsent(Context context, String mobileNumber, String simNumber, String subscriberType, String upcCode, String upcDate, String validityDate) {
        try {
            JSONObject subscriberTypeJson = new JSONObject();
            // The builder is given a fresh subscriberTypeJson next to the plain subscriberType
            // string.
            SubscriberConsentRequest cifRequest = new SubscriberConsentRequest(context, mobileNumber, simNumber, subscriberType, upcCode, upcDate, validityDate, subscriberTypeJson);
            return apiClient.submitDocument(cifRequest.build(), context);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

    /**
     * stateName is sent under "state" and stateId under "stateId", and the request goes out via
     * fetchCities. Failures go to AppLogger only and return an empty Response.
     */
    @Override
    public Response fetchCities(Context context, String stateId, String stateName, String cityName) {
        try {
            final JSONObject request = new JSONObject();

            String retilerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
            String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");

            request.put("retailerCode", retilerCode);
            request.put("circleCode", circle);
            request.put("state", stateName);
            request.put("city", cityName);
            request.put("stateId", stateId);

            FetchCityRequestBuilder constructionPhotoRequest = new FetchCityRequestBuilder(context, request);

            return apiClient.fetchCities(constructionPhotoRequest.build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

    /**
     * cityName is sent under "city" and cityId under "cityId", and the request goes out via
     * fetchPincodes. Failures go to AppLogger only and return an empty Response.
     */
    @Override
    public Response fetchPincodes(Context context, String cityId, String cityName, String pinCode) {
        try {
            final JSONObject request = new JSONObject();
            // retailerCode and circleCode again come from secure preferences; pinCode is passed
            // through as given.
            String retilerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
            String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
            request.put("retailerCode", retilerCode);
            request.put("circleCode", circle);
            request.put("pinCode", pinCode);
            request.put("city", cityName);
            request.put("cityId", cityId);

            FetchPincodeRequestBuilder constructionPhotoRequest = new FetchPincodeRequestBuilder(context, request);
            return apiClient.fetchPincodes(constructionPhotoRequest.build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return new Response();
    }

}
