/*
 * A single shared instance keeps the RequestSender and StringMapper passed to the first
 * getInstance call and uses them for every request. Each request method builds a JSONObject from
 * its arguments and from values read through SecurePreferenceHelper, such as the retailer and
 * circle codes. It passes that object through one request builder and hands the built result,
 * together with the context, to one RequestSender method, whose Response it returns. submitCif
 * does the most work: it joins an action-step object taken from the session and stored preferences
 * with a copy of the session's form data stripped of nine keys.
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.model.api.KycService;
import com.dratevan.vodafone.ekyc.core.model.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.model.api.StringMapper;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.BioConsentRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.OnlineConsentRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.ResendOtpRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.RetailerVerificationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.SubmitCifRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.VerifyCustomerMsisdnRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.submit.VerifyOtpRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.CheckOutstationCustomerRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FetchCityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FetchPincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

/**
 * Builds the JSON request bodies for eKYC submissions and lookups and passes them to the
 * RequestSender. Most methods catch every exception and return an empty Response. submitSubscriberConsent
 * returns null instead, and authenticateRetailer does not catch at all.
 */
public class EkycServiceImpl implements KycService {

    private static final String TAG = EkycServiceImpl.class.getSimpleName();

    /**
     * Static and shared by the whole process. It is set once by getInstance and never cleared
     * here.
     */
    private static KycService instance;

    private RequestSender executor;

    private StringMapper preferences;

    /**
     * Private, so instances come only from getInstance.
     */
    private EkycServiceImpl(RequestSender executor, StringMapper preferences) {
        this.executor = executor;
        this.preferences = preferences;
    }

    /**
     * Synchronized so two threads cannot both see null and each build an instance. The arguments
     * matter only on the first call: a later call with a different executor still gets the
     * instance holding the first one.
     */
    public synchronized static KycService getInstance(RequestSender executor, StringMapper preferences) {
        if (instance == null) {
            instance = new EkycServiceImpl(executor, preferences);
        }
        return instance;
    }

    @Override
    public Response verifySubscriber(Context activity, String aadhaarNumber, String entityName, String subMobileNo, String isOnlineConsent, JSONObject deviceInfo, JSONObject fpInfo, String scannerName, String scannerId, String requestId, String vid, String is2p5) {
        Response response;
        try {
            // The builder receives requestId before vid and is2p5, following this method's own
            // parameter order.
            JSONObject jsonObject = new OnlineConsentRequestBuilder(activity, aadhaarNumber, entityName, subMobileNo, isOnlineConsent, deviceInfo, fpInfo, scannerName, scannerId, requestId, vid, is2p5).build();
            response = executor.verifyCustomerWithBiometric(jsonObject, activity);
        } catch (Exception e) {
            // Failures are reported to AnalyticsTracker and AppLogger, and the caller gets a new
            // Response instead of an exception.
            AnalyticsTracker.getInstance(activity).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response submitSubscriberConsent(Context activity, String aadhaarNumber, String entityName, String subMobileNo, String isOnlineConsent, JSONObject deviceInfo, JSONObject fpInfo, String scannerName, String scannerId, String vid, String is2p5, String requestId) {
        Response response;
        try {
            // Here vid and is2p5 come before requestId, matching this method's parameters. This
            // order differs from verifySubscriber, so each builder has to stay in step with its
            // own caller.
            JSONObject jsonObject = new BioConsentRequestBuilder(activity, aadhaarNumber, entityName, subMobileNo, isOnlineConsent, deviceInfo, fpInfo, scannerName, scannerId, vid, is2p5, requestId).build();
            response = executor.getCynPattern(jsonObject, activity);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(activity).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            // Callers have to check for null, since a failure here yields no Response object at
            // all.
            response = null;
        }
        return response;
    }

    @Override
    public Response submitCif(Context activity, AadhaarSession session) {
        Response response;
        try {
            // Becomes the actionStepDetails part of the request: identifiers from the session plus
            // the retailer code and etop number read from secure preferences.
            JSONObject flowBean = new JSONObject();

            flowBean.put("simNumber", session.getSimNumber());
            flowBean.put("primaryEntId", SecurePreferenceHelper.getSecureString(activity, "retailerCode"));
            flowBean.put("etopNumber", SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo"));
            flowBean.put("userId", session.getVerifierCode());
            flowBean.put("mobileNumber", session.getMobileNumber());
            // The scannerName value depends on the shared SessionState flag. It is a fixed
            // concatenation when the flag is set, and the session's scanner name otherwise.
            if(SessionState.getInstance().isFlag()) {
                flowBean.put("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
            } else {
                flowBean.put("scannerName", session.getScannerName());
            }
            flowBean.put("scannerId", session.getScannerId());
            // Goes through getVerification and getSubDetails. A null anywhere in that chain
            // throws, and the outer catch returns an empty Response.
            flowBean.put("alternateNumber", session.getVerification().getSubDetails().getAlternateNumber());

            // construct the object for outstation post message
            JSONObject subDetails = null;
            // Parses a new object from the string form of the session's form data, so the removals
            // below act on that copy. If parsing fails, subDetails stays null, the next line
            // throws, and the outer catch returns an empty Response.
            try { subDetails = new JSONObject(session.getFormData().toString()); } catch(Exception e) { AppLogger.errorWithThrowable(e); }
            // Four of the removed keys, simNumber, mobileNumber, scannerId and scannerName, are
            // already carried by the action-step object. After this step they are sent only there.
            if(subDetails.has("simNumber")) subDetails.remove("simNumber");
            if(subDetails.has("mobileNumber")) subDetails.remove("mobileNumber");
            if(subDetails.has("imsiNo")) subDetails.remove("imsiNo");
            if(subDetails.has("verifierName")) subDetails.remove("verifierName");
            if(subDetails.has("oldSimNumber")) subDetails.remove("oldSimNumber");
            if(subDetails.has("scannerId")) subDetails.remove("scannerId");
            if(subDetails.has("scannerName")) subDetails.remove("scannerName");
            if(subDetails.has("newConnectionDetails")) subDetails.remove("newConnectionDetails");
            if(subDetails.has("outstation")) subDetails.remove("outstation");
            // normalize returns its argument unchanged, so the stripped copy goes to the builder
            // as it is.
            subDetails = normalize(subDetails);

            // Same object as flowBean, not a copy.
            JSONObject actionStepDetails = flowBean;
            JSONObject jsonObject = new SubmitCifRequestBuilder(subDetails, actionStepDetails).build();

            response = executor.checkOutstationBaseVerification(jsonObject, activity);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(activity).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            // Any failure in building either object or in the call, including the null cases
            // above, ends here with an empty Response.
            response = new Response();
        }
        return response;
    }

    /**
     * Returns the same reference it was given. No keys are added, removed or changed.
     */
    private JSONObject normalize(JSONObject myData) {
        return myData;
    }


    @Override
    public Response checkOutstationCustomer(Context context, String state, String city, String pincode, String postid) {
        Response response;
        try {

            // The request mixes stored values (retailer and circle code) with arguments. pincode
            // goes under pinCode, postid under outstationIdentifier, and outstationModule is
            // always PostToPre.
            JSONObject jData = new JSONObject();
            String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

            jData.put("retailerCode", retailerCode);
            jData.put("circleCode", circleCode);
            jData.put("state", state);
            jData.put("city", city);
            jData.put("pinCode", pincode);
            jData.put("outstationIdentifier", postid);
            jData.put("outstationModule", "PostToPre");

            // The builder gets the context and the filled jData, and the object it returns, not
            // jData itself, is what the executor sends.
            JSONObject jsonObject = new CheckOutstationCustomerRequestBuilder(context, jData).build();

            response = executor.checkOutstationCustomer(jsonObject, context);

        } catch (Exception e) {
            // This catch logs only through AppLogger and does not report to AnalyticsTracker,
            // unlike the catches in verifySubscriber, submitSubscriberConsent and submitCif.
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public String getPreference(String key) {
        // Delegates to the StringMapper fixed at construction, so every call uses the mapper given
        // to the first getInstance call.
        return preferences.map(key);
    }

    @Override
    public Response fetchCities(Context context, String stateid, String state, String city) {
        Response response;
        try {
            // stateid is sent under stateId next to the state and city names, with the retailer
            // and circle codes read from secure preferences.
            JSONObject jData = new JSONObject();
            String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

            jData.put("retailerCode", retailerCode);
            jData.put("circleCode", circleCode);
            jData.put("state", state);
            jData.put("city", city);
            jData.put("stateId", stateid);

            JSONObject jsonObject = new FetchCityRequestBuilder(context, jData).build();

            response = executor.creditReservedAmount(jsonObject, context);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response fetchPincodes(Context context, String cityid, String city, String pinCode) {
        Response response;

        try {

            // Same shape as fetchCities, but keyed by city: cityid goes under cityId and pinCode
            // carries the pin code argument. No state is sent.
            JSONObject jData = new JSONObject();
            String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

            jData.put("retailerCode", retailerCode);
            jData.put("circleCode", circleCode);
            jData.put("pinCode", pinCode);
            jData.put("city", city);
            jData.put("cityId", cityid);

            JSONObject jsonObject = new FetchPincodeRequestBuilder(context, jData).build();

            response = executor.debitReservedAmount(jsonObject, context);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public boolean isEnabled(String string) {
        // Returns false for any argument; the key is not consulted.
        return false;
    }

    @Override
    public Response verifyCustomerMsisdn(String mobileNumber, String newSim, String oldSim, String transactionId, String userId, Context context) {

        Response response;

        try {
            JSONObject jData = new JSONObject();

            // entOrgId is the retailerCode preference and entTypeId the entityTypeId preference.
            // circleCode and mobileNumber go to the builder as separate arguments rather than
            // inside jData.
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
            String entTypeId = SecurePreferenceHelper.getSecureString(context, "entityTypeId");
            String entOrgId = SecurePreferenceHelper.getSecureString(context, "retailerCode");

            jData.put("transactionId", transactionId);
            jData.put("newSim", newSim);
            jData.put("oldSim", oldSim);
            jData.put("entTypeId", entTypeId);
            jData.put("entOrgId", entOrgId);
            jData.put("userId", userId);

            JSONObject jsonObject = new VerifyCustomerMsisdnRequestBuilder(circleCode, mobileNumber, context, jData).build();

            response = executor.getBlockedMsisdn(jsonObject, context);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response verifyOtp(String alternateMobileNo, String enteredOtp, String otpGeneratedId, String imsiNo, String circleCode, Context context) {
        Response response;

        try {
            JSONObject jData = new JSONObject();

            // The alternate number is sent as msisdn. circleCode comes from the caller here, while
            // resendOtp reads it from secure preferences.
            jData.put("msisdn", alternateMobileNo);
            jData.put("otpId", otpGeneratedId);
            jData.put("otp", enteredOtp);
            jData.put("imsiNo", imsiNo);
            jData.put("circleCode", circleCode);

            // Unlike most builders here, this one is given only jData, without a context.
            JSONObject jsonObject = new VerifyOtpRequestBuilder(jData).build();

            response = executor.fetchCity(jsonObject, context);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response resendOtp(String alternateMobileNo, String otpGeneratedId, String imsiNo, Context context) {
        Response response;

        try {
            JSONObject jData = new JSONObject();

            // Read from secure preferences rather than taken as an argument, unlike verifyOtp.
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

            jData.put("msisdn", alternateMobileNo);
            jData.put("otpId", otpGeneratedId);
            jData.put("imsiNo", imsiNo);
            jData.put("circleCode", circleCode);

            JSONObject jsonObject = new ResendOtpRequestBuilder(jData).build();

            response = executor.fetchPincode(jsonObject, context);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    /**
     * Has no try/catch. Exceptions from the builder or the executor reach the caller. An empty
     * JSONObject always fills the builder slot after fpInfo.
     */
    @Override
    public Response authenticateRetailer(Activity context, String userId, String mobileNumber, String retailerAadhaarNo, String scannerName, String scannerId,
                               String verifierCode, String verifierType, JSONObject deviceInfo, JSONObject fpInfo, String requestId,
                               String vid, String agentId, String is2p5, String uid) {

        return executor.verifyCustomer(new RetailerVerificationRequestBuilder(context, userId, mobileNumber, retailerAadhaarNo, scannerName, scannerId,
                verifierCode, verifierType, deviceInfo, fpInfo, new JSONObject(), requestId,
                vid, agentId, is2p5, uid).build(), context);
    }
}
