/*
 * Lists the operations of the KYC flow: CIF, FRC and special-recharge submission, address lookups
 * by state, city and pincode, number search, blocking and validation, SIM checks, subscriber
 * verification, and reserved-amount debit and credit. Each of these takes an Android Context or
 * Activity and returns a Response. The last six members take no Context and deal with session
 * values, config keys and stored plan profiles.
 */
package com.dratevan.vodafone.ekyc.core.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

import java.util.ArrayList;

public interface KycService {

	Response submitCif(Context context, KycApplication application);

	/**
	 * Unlike fetchPincodes, this takes no city name, only the city id and pincode.
	 */
	Response fetchNonEkycPincodes(Context context, String cityId, String pinCode);

	Response fetchCities(Context context, String stateId, String state, String city);

	Response checkOutstationCustomer(Context context, String state, String city, String pinCode, String outstationIdentifier);

	Response fetchCityDetails(Context context, String state, String city, String pinCode, String loggedInCircleId, String isPrepaid, String addressType);

	/**
	 * Takes eight values, all as plain strings, so a misordered argument still compiles.
	 */
	Response debitReservedAmount(Context context, String etopNumber, String entityTypeId, String payeeMsisdn, String amount, String mobileTransId, String pin, String date,
			String hhUniqueId);

	/**
	 * Same parameters as the Activity overload below, except that this one takes a Context where
	 * that one takes an Activity.
	 */
	Response checkSimAvailability(Context context, String mobileNumber, String verifierAadharNo, String webPagePath, String method, String scannerId, String simNo, String verifierType,
			JSONObject deviceInfo, JSONObject fpInfo, String agentCode, String vid, String is2P5, String uid);

	/**
	 * A variable typed Activity selects this overload, as the more specific match; cast it to
	 * Context to reach the other.
	 */
	Response checkSimAvailability(Activity activity, String mobileNumber, String verifierAadharNo, String webPagePath, String method, String scannerId, String simNo,
			String verifierType, JSONObject deviceInfo, JSONObject fpInfo, String agentCode, String vid, String is2P5, String uid);

	/**
	 * isPrepaid is a boolean here but a String in fetchCityDetails; isPremium and isDigitalCyn
	 * stay strings.
	 */
	Response searchNumbers(Context context, String etopNumber, String entityTypeId, String msisdnPattern, String entOrgId, String isPremium, boolean isPrepaid,
			String isDigitalCyn, String category);

	/**
	 * Many same-typed positional strings. Keep the order of rdServiceResponse, url,
	 * mobileNo and isConsent exactly as declared.
	 */
	Response verifySubscriber(Context context, String rdServiceResponse, String url, String mobileNo, String isConsent, JSONObject deviceInfo, JSONObject fpInfo, String scannerName, String scannerId, String vid, String is2P5);

	Response submitSpecialRecharge(Context context, String csrType, JSONObject metaInfo, JSONObject customerSpecialRecharge, JSONObject baseRequest, String isIdea);

	Response submitFrcDetails(Context context, JSONObject request);

	Response submitVodafonePlay(Context context, KycApplication application);

	Response fetchPincodes(Context context, String cityId, String city, String pinCode);

	/**
	 * The ForLookup variants take the fetchCities or fetchPincodes arguments plus a trailing
	 * circleCode.
	 */
	Response fetchCitiesForLookup(Context context, String stateId, String state, String city, String circleCode);

	/**
	 * isDigitalCaf and isDigitalCyn are passed as strings, not booleans.
	 */
	Response getCynProvision(Context context, String etopNumber, String simNumber, String mobileNumber, String entOrgId, String isDigitalCaf, String isDigitalCyn);

	Response fetchPincodesForLookup(Context context, String cityId, String city, String pinCode, String circleCode);

	Response validateSelectedNumber(Context context, String etopNumber, String simNumber, String mobileNumber, String entOrgId);

	Response blockNumber(Context context, String etopNumber, String entityTypeId, String blockMsisdn, String entOrgId);

	Response getBlockedMsisdn(Context context, String etopNumber, String entityTypeId, String isPremium, String entOrgId);

	/**
	 * Shares etopNumber, payeeMsisdn, date and hhUniqueId with debitReservedAmount but takes no
	 * amount, PIN, entity type or transaction id.
	 */
	Response creditReservedAmount(Context context, String etopNumber, String payeeMsisdn, String date, String hhUniqueId);

	Response fetchNonEkycCities(Context context, String stateId, String state, String city);

	/**
	 * storeValue and saveValue are two separate write methods with the same signature.
	 */
	String getSessionId();

	void storeValue(String key, String value);

	void saveValue(String key, String value);

	String getConfig(String key);

	boolean hasValue(String key);

	ArrayList<IdentityDetails> loadStoredProfiles();

}
