/*
 * Groups two kinds of operation. Bookkeeping methods act on saved records by a String record id or
 * look up segment eligibility and commissions. Network methods take an Android Context first and
 * return a Response. Their inputs are mostly positional Strings, with device and fingerprint
 * details passed as JSONObject. The three submit methods at the end instead take a request
 * JSONObject the caller has already built.
 */
package com.dratevan.vodafone.ekyc.core.request.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONObject;

/**
 * The customer KYC update (base verification and 4G SIM upgrade): the offline store of last
 * transactions and commissions (LocalStore) and the requests of each step (EkycRequests).
 */
public interface EkycService {

	public void saveOffline(JSONObject requestParams);

	/**
	 * Identifies the record by the same String record id that removeRecord takes.
	 */
	public void updateRetryCount(String recordId, int retryCount);

	public void removeRecord(String recordId);

	public boolean isSegmentEligible(String segment);

	public void resetData();

	/**
	 * The result is typed as a list of string-keyed maps, so callers need no casts.
	 */
	public ArrayList<HashMap<String, Object>> getPendingRecords();

	/**
	 * The 4G commission also depends on handset type, while getBaseCommissionData below takes the
	 * segment alone; both return the value as a String.
	 */
	public String getFourGCommissionData(String segment, String handsetType);

	public String getBaseCommissionData(String segment);

	public Response verifyMsisdn(Context context, String msisdn);

	public Response verifyOtp(Context context, String otp, String msisdn, String verificationType, String otpId, String imsi);

	/**
	 * Aadhaar number, device data and the biometric flags are all positional. Swapping two of
	 * them still compiles, so check the order at each call.
	 */
	public Response verifyRetailer(Context context, String retailerId, String retailerMobile, String agentUid,
			String aadhaarNo, JSONObject deviceInfo, JSONObject fingerInfo, String serviceName, String fingerData,
			String fingerType, String deviceSerial, String vendor, String vidFlag, String userId, String subscriberUid);

	/**
	 * verifySubscriber takes circleCode, customerMobile, aadhaarNumber in that order, while
	 * updateSubscriberConsent takes requestId, circleCode, aadhaarNumber, mobileNumber. The mobile
	 * and Aadhaar positions are swapped between the two, and all are String. Reusing one call's
	 * argument list for the other therefore compiles but sends the two values in each other's
	 * place.
	 */
	public Response verifySubscriber(Context context, String circleCode, String customerMobile, String aadhaarNumber,
			String customerId, String isConsent, JSONObject deviceInfo, JSONObject fingerprintInfo, String serviceName,
			String vendorName, String serialNumber, String vidNumber, String vidRequired);

	public Response updateSubscriberConsent(Context context, String requestId, String circleCode, String aadhaarNumber,
			String mobileNumber, String isConsent, JSONObject deviceInfo, JSONObject fingerprintInfo, String serviceName,
			String vendorName, String serialNumber, String vidNumber, String consentFlag);

	public Response submitRetailerConsent(Context context, String customerMobile, String rdServiceResponse,
			String verifierType, String requestId, String modelNumber, String scannerId, String isConsent,
			JSONObject deviceInfo, JSONObject fingerprintInfo, String vidNumber, String agentId, String is2P5,
			String agentMobile, String uid);

	public Response fetchAddressDetails(Context context, String circleCode, String state, String city,
			String pinCode, String outstationIdentifier, String msisdn);

	/**
	 * fetchCities and fetchPincodes share one shape: the circle code, then an id and a name for
	 * the parent state or city, then the value at the level being fetched.
	 */
	public Response fetchCities(Context context, String circleCode, String stateId, String state, String city);

	public Response fetchPincodes(Context context, String circleCode, String cityId, String city, String pinCode);

	public Response generateOtp(Context context);

	public Response requestOtp(Context context, String alternateNo);

	public Response check4GStatus(Context context, String msisdn, JSONObject sessionParams, JSONObject deviceParams, String view);

	public Response submitSimUpgrade(Context context, String msisdn, String simNumber, String etopNumber,
			String circleId, String transactionId);

	/**
	 * This and the two methods after it take one JSONObject that the caller builds in full; unlike
	 * the methods above, no field is passed separately.
	 */
	public Response submitCustomerUpdate(Context context, JSONObject requestParams);

	public Response submitUpdate(Context context, JSONObject requestParams);

	public Response submitBaseVerification(Context context, JSONObject cifRequest);

}
