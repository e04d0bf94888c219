/*
 * Builds and sends customer requests, each taking an Android Context and returning a Response. It
 * also covers session data: storeEntries, lookupValue, storeSessionId and clearSession match
 * SessionStore's methods one for one.
 */
package com.dratevan.vodafone.ekyc.core.session.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import java.util.List;

import org.json.me.JSONObject;

public interface RequestService 
{
	Response requestFromJson(Context context, JSONObject jsonObject);
	
	Response requestCustomerDetails(Context context, String mobileNumber, String serviceType, String applicationId,String sessionId,String externalId);
	
	Response requestProfile(Context context, String mobileNumber, String simNumber);
	
	/**
	 * custType decides whether the bonus option stays in optionsSet before the request is built.
	 */
	Response requestBonusRecharge(Context context, String mobileNumber, JSONObject customerObject, JSONObject optionsSet,JSONObject popupObject,String custType);

	Response requestTransactionStatus(Context context, String mobileNumber, String transactionType, String transactionId);
	
	/**
	 * jsonKey selects which reversal operation the request names.
	 */
	Response requestWrongReversal(Context context, JSONObject jsonObject, String jsonKey);

	Response requestCurrentBalance(Context context, JSONObject jsonObject,String subscriberMobileNumber, String circleCode,String channelName,String segment,String subscriberMobileNumberRetailer,String serviceType,String applicationId,String sessionId);

	/**
	 * Same four signatures as SessionStore, so an implementation can forward them directly.
	 */
	void storeEntries(List<CustomerDataStore> entryList);

	String lookupValue(String id, String dataType, String key);

	void storeSessionId(String sessionId);

	void clearSession();
	
	Response requestNewConnection(Context context, String dealerPOSMobile, String dealerVID, String dealerRetailerCode, String dealerPin,
			String transactionId, String verifierFID, String plan, String schemeObject, String customerName,String planAmount,String latLong);

	Response requestPayment(Context context,JSONObject jsonObject);
	
	Response requestCustomerInfo(Context context,JSONObject jsonObject); 
}
