/*
 * Declares the calls the KYC flow makes to its backend, each returning a network Response. They
 * cover subscriber verification and consent, CIF submission from a whole AadhaarSession,
 * outstation, city and pincode lookups, MSISDN and OTP checks, and retailer authentication.
 * getPreference and isEnabled return plain values instead. Parameter order differs between similar
 * calls: verifySubscriber takes requestId before vid and is2p5, while submitSubscriberConsent
 * takes it last. verifyCustomerMsisdn, verifyOtp and resendOtp take the Context last instead of
 * first.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Gateway to web service communication with the backend for the post-to-pre flow (EkycServiceImpl).
 */
public interface KycService {

    Response verifySubscriber(Context activity, String aadhaarNumber, String entityName, String subMobileNo, String isOnlineConsent, JSONObject deviceInfo, JSONObject fpInfo, String scannerName, String scannerId, String requestId, String vid, String is2p5);

    Response submitSubscriberConsent(Context activity, String aadhaarNumber, String entityName, String subMobileNo, String isOnlineConsent, JSONObject deviceInfo, JSONObject fpInfo, String scannerName, String scannerId, String vid, String is2p5, String requestId);

    Response submitCif(Context activity, AadhaarSession session);

    Response checkOutstationCustomer(Context context, String state, String city, String pincode, String postid);

    String getPreference(String key);

    Response fetchCities(Context context, String stateid, String state, String city);

    Response fetchPincodes(Context context, String cityid, String city, String pinCode);

    boolean isEnabled(String string);

    Response verifyCustomerMsisdn(String mobileNumber, String newSim, String oldSim, String transactionId, String userId, Context context);

    Response verifyOtp(String alternateMobileNo, String enteredOtp, String otpGeneratedId, String imsiNo, String circleCode, Context context);

    Response resendOtp(String alternateMobileNo, String otpGeneratedId, String imsiNo, Context context);

    /**
     * Takes an Activity rather than a plain Context.
     */
    Response authenticateRetailer(Activity context, String userId, String mobileNumber, String retailerAadhaarNo, String scannerName, String scannerId, String verifierCode, String verifierType, JSONObject deviceInfo, JSONObject fpInfo, String requestId, String vid, String agentId, String is2p5, String uid);
}
