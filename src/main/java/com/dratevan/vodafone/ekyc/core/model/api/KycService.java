package com.dratevan.vodafone.ekyc.core.model.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Gateway to web service communication with the backend for the post-to-pre flow (EkycServiceImpl).
 */
public interface KycService {

    Response verifySubscriber(Context activity, String cifNo, String mobileNumber, String simNumber, String oldSimNumber, JSONObject subDetails, JSONObject planDetails, String imsiNo, String scannerId, String scannerName, String etopNumber, String userId);

    Response submitSubscriberConsent(Context activity, String cifNo, String mobileNumber, String simNumber, String oldSimNumber, JSONObject subDetails, JSONObject planDetails, String imsiNo, String scannerId, String scannerName, String etopNumber, String userId);

    Response submitCif(Context activity, AadhaarSession session);

    Response checkOutstationCustomer(Context context, String state, String city, String pincode, String postid);

    String getPreference(String key);

    Response fetchCities(Context context, String stateid, String listType, String actionStep);

    Response fetchPincodes(Context context, String cityid, String listType, String actionStep);

    boolean isEnabled(String string);

    Response verifyCustomerMsisdn(String newSim, String class_name, String oldSim, String consentImageObj, String imsiNo, Context context);

    Response verifyOtp(String alternateMobileNo, String otpGeneratedId, String enteredOtp, String imsiNo, String circleCode, Context context);

    Response resendOtp(String alternateMobileNo, String otpGeneratedId, String imsiNo, Context context);

    Response authenticateRetailer(Activity context, String cifNo, String todaysDate, String verifierName, String verifierCode, String verifierMobileNo, String verifierCircleCode, String verifierChannel, JSONObject subDetails, JSONObject planDetails, String verifierEntityTypeCode, String verifierEntityOrgCode, String recurringDeposit, String recurringDepositPeriod, String fixedDeposit);
}
