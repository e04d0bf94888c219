package com.dratevan.vodafone.ekyc.core.request.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONObject;

/**
 * Combines key/value storage, with the same methods as LocalStore, and the overloads that send and
 * submit requests.
 */
public interface EkycService {
	
	public String getValue(String key, String defaultValue);

	public String getValue(String name);
	
	public void save(JSONObject formValues);

	/**
	 * Unlike LocalStore.getAll, the result here is typed as a list of string-keyed maps, so
	 * callers need no casts.
	 */
	public ArrayList<HashMap<String, Object>> getAll();

	public void remove(String key);

	public boolean contains(String key);

	public void clear();

	public void putInt(String offlineRowIdKey, int rowId);

	Response fetchRequest(Context context, JSONObject params);
	

	/*
	 * Send request methods
	 */
	public Response sendRequest(Context context);

	public Response sendRequest(Context context, String action);

	public Response sendRequest(Context context, String webserviceid,
								   String versionId, String action, String error_msg_key);

	/**
	 * Each of these overloads adds one trailing argument to the one above it: first the success
	 * message key, then the request type.
	 */
	public Response sendRequest(Context context, String webserviceid,
								   String versionId, String action, String error_msg_key,
								   String sucess_msg_key);

	public Response sendRequest(Context context, String webserviceid,
								   String versionId, String action, String error_msg_key,
								   String sucess_msg_key, String requestType);
	
	public Response sendRequest(Context context, JSONObject params);

	/**
	 * Aadhaar number, OTP and the biometric and consent flags are all positional Strings. Swapping
	 * two of them still compiles, so check the order at each call.
	 */
	public Response sendRequest(Context context, String action,
								   String error_msg_key, String sucess_msg_key, String requestTerminalType,
								   String requestTerminalId, String requestTerminalSecKey, String subMobileNo, JSONObject subscriberDetail, JSONObject agentDetail, String otp,
								   String aadharNo, String pidData, String isBiometric, String isConsent);

	/**
	 * Here aadharNo comes before otp. The overload above takes otp first, so the order depends on
	 * which overload is called.
	 */
	public Response sendRequest(Context context, String action,
								   String error_msg_key, String sucess_msg_key,
								   String aadharNo, String otp,
								   JSONObject agentDetail, JSONObject customerDetail, String requestType,
								   String isBiometric, String isNomineeBiometric, String isBiometricException, String reqData);
	
	/*
	 * Submit request methods
	 */
	public Response submitRequest(Context context, String action);

	public Response submitRequest(Context context, String webserviceid,
			   String versionId, String action, String error_msg_key);

	public Response submitRequest(Context context, String webserviceid,
			   String versionId, String action, String error_msg_key,
			   String sucess_msg_key);

	/**
	 * This overload and the next one both take latitude, longitude, terminalId and requestNumber,
	 * but at different positions in each list.
	 */
	public Response submitRequest(Context context, String action, String cafNo, String isOnBoard, String consent,
								  String activationCode, JSONObject agentDetail, JSONObject customerDetail,
								  String latitude, String longitude, String terminalId, String createdBy, String requestNumber)	;

	public Response submitRequest(Context context, String action, String searchType, String searchParam, String requestType,
								  JSONObject customerDetail, JSONObject agentDetail, String ekycTransId, String kycTxnId,
								  String consentFlag, String createdBy, String latitude, String longitude, String terminalId, String requestNumber);

	public Response submitRequest(Context context, String action, JSONObject subscriberDetail, JSONObject agentDetail, String mobileTransId);

	public Response submitRequest(Context context, JSONObject data);

}
