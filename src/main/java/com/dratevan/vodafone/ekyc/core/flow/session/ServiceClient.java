/*
 * Declares a client that combines network calls with local record operations. Network calls take a
 * Context and loose string or JSONObject values and return a Response; record calls need no
 * Context. A SessionState is either sent through submitFlow or submitFlowRecord, or kept through
 * storeFlow. Stored records are read back with getPendingRecords, getAllRecords and getKeys, and
 * removed with removeKey or clearAll.
 */
package com.dratevan.vodafone.ekyc.core.flow.session;

import android.content.Context;

import com.dratevan.network.communication.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONObject;

public interface ServiceClient {

	/**
	 * submitFlow and submitFlowRecord have identical signatures, so only the implementation tells
	 * them apart.
	 */
	Response submitFlow(Context context, SessionState sessionState);
	Response fetchCustomerDetails(Context context, String id, String type, String segment, String verifier);
	Response generateRetailerOtp(Context context, String otp, String msisdn, String imsi, String circle, String user);
	Response generateSubscriberOtp(Context context, String msisdn, String msisdnType, String circleId, String verifier, String retailerCode, String elementId);
	Response checkSimAvailability(Context context, String name, String dob, String gender, String fatherName, String nationality, String imsiNo, String msisdnType);
	/**
	 * Many parameters share the type String, so values passed in the wrong order still compile.
	 * Match the declared order exactly.
	 */
	Response authenticate(Context context, String firstName, String middleName, String lastName, String msisdn, String address1, String address2, JSONObject simData, JSONObject fingerData, String city, String state, String pinCode, String sessionId, String subMode, String optType, String mode);
	Response verifySimexSubscriber(Context context, String houseNo, String streetNo, String village, String city, String state, JSONObject simData, JSONObject fingerData, String district, String postalCode, String sessionId, String mode, String contMode);
	Response submitDebitRequest(Context context, String idNumber, String esim, JSONObject simData, JSONObject fingerData, JSONObject requestHeaders);
	Response submitSavedNonEkycCifForm(Context context, JSONObject jsonObject);

	/**
	 * The record methods below have the same shapes as FlowStore's saveEntry, removeEntry, listing
	 * and clearing methods.
	 */
	ArrayList<HashMap<String, Object>> getPendingRecords();
	void storeFlow(SessionState sessionState);
	void removeKey(String key);
	void saveValue(String key, int value, String extra);
	Response submitFlowRecord(Context context, SessionState sessionState);

	Response verifyRetailerOtp(Context context, String transfer, String view, String msisdn, String source, String target);
	Response verifySubscriberOtp(Context context, String transfer, String view, String msisdn, String source, String target, String imsiNo);
	Response resendSubscriberOtp(Context context, String transfer, String view, String source, String target, String circleCode, String msisdn, String module);
	/**
	 * The JSONObject arguments sit between string parameters here, so positions matter as much as
	 * types.
	 */
	Response submitSubscriberConsent(Context context, String msisdn, String imsiNo, String view, String circleCode, String module, JSONObject simData, JSONObject fingerData, String otpId, String otp, String otpMode, String sessionId, String mode);
	Response submitCreditRequest(Context context, String view, String msisdn, JSONObject simData, JSONObject fingerData, JSONObject requestHeaders);
	Response fetchHomeCircle(Context context, JSONObject jsonObject);
	ArrayList<HashMap<String, Object>> getAllRecords();
	Response sendSmsToRm(Context context, String view, String from, String to, String circleId, String module);
	Response resendRetailerOtp(Context context, String elementId, String sessionId, String pinCode, String source, String externalId, String msisdn);
	ArrayList<String> getKeys();
	void clearAll();
}
