/*
 * Implements the eKYC service by turning each call into a request object and handing it to the
 * injected gateway, or by passing record and commission operations straight to the injected local
 * store. Most network methods fill a JSONObject from their parameters and from values read through
 * SecurePreferenceHelper. Each then builds a request with a builder class and returns the
 * gateway's Response. Several methods catch failures and return a default Response, while others
 * have no handler, so exceptions reach the caller. getInstance keeps one shared instance, whose
 * collaborators come from the first call.
 */
package com.dratevan.vodafone.ekyc.core.flow.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.Check4GSimRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.FetchBvCityRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.FetchBvPincodeRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.GenerateAlternateOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.KycFingerprintRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.KycRetailerConsentRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.MsisdnFingerprintRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.ResendCustomerOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.ScannerTransactionRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.Submit4GSimExUpgradeRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.Submit4GTransactionRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.UpdateCustomerKycCifRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.VerifyCustomerMsisdnRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.VerifyOtpCustomerMsisdnRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.CheckOutstationBaseVerificationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.api.EkycRequests;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.request.api.LocalStore;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class EkycFlowImpl implements EkycService {

	private static final String TAG = EkycFlowImpl.class.getSimpleName();
	/**
	 * Created lazily by getInstance and null until its first call.
	 */
	private static EkycService instance;
	/**
	 * Each network method ends in exactly one call on this gateway, passing the built request and
	 * the context.
	 */
	private EkycRequests gateway;
	/**
	 * Holds the offline transaction records and the commission lookups; the methods using it are
	 * single delegations with no added logic.
	 */
	private LocalStore store;

	public EkycFlowImpl(EkycRequests gateway, LocalStore store) {
		super();
		this.gateway = gateway;
		this.store = store;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances. Later calls return
	 * the existing instance and ignore their arguments.
	 */
	public static synchronized EkycService getInstance(EkycRequests gateway, LocalStore store) {
		if (instance == null) {
			instance = new EkycFlowImpl(gateway, store);
		}
		return instance;
	}

	@Override
	public void saveOffline(JSONObject jsonObject) {
		store.insertLastTransaction(jsonObject);
	}

	@Override
	public void updateRetryCount(String key, int value) {
		store.updateTransactionCount(key, value);
	}

	@Override
	public void removeRecord(String key) {
		store.deleteLastTransaction(key);
	}

	@Override
	public boolean isSegmentEligible(String key) {
		// Eligibility is whatever the store reports for 4G availability under this key.
		return store.isFourGAvailable(key);
	}

	@Override
	public void resetData() {
		store.deleteAllLastTransactions();
	}

	@Override
	public ArrayList<HashMap<String, Object>> getPendingRecords() {
		return store.fetchAllLastTransactions();
	}

	@Override
	public Response verifyMsisdn(Context context, String msisdn) {
		// Passes a new empty JSONObject and the msisdn to the builder, then sends the result
		// through the gateway's OTP generation call.
		return gateway.generateOtp(new VerifyCustomerMsisdnRequest(context, msisdn, new JSONObject()).build(), context);
	}

	@Override
	public Response verifyOtp(Context context, String msisdn, String actionType, String module, String flow, String sessionId) {
		JSONObject optNoRequest = new JSONObject();
		// Only JSONException is caught. If a put fails, the keys already written stay in the
		// object and the request is still sent.
		try {
			// The alternate-number flag, alternate number and circle code come from secure
			// preferences, not from the parameters.
			String isResendOnAlterNo = SecurePreferenceHelper.getSecureString(context, "isOTPGenerateOnAlternateNo");
			String alternateNo = SecurePreferenceHelper.getSecureString(context, "alternateNo");
			String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
			// Arguments are stored under keys that differ from their parameter names: msisdn under
			// "otp", actionType under "msisdn", flow under "otpId" and sessionId under "imsiNo".
			// Callers must pass values in exactly this order.
			optNoRequest.put("otp", msisdn);
			optNoRequest.put("msisdn", actionType);
			optNoRequest.put("module", module);
			optNoRequest.put("otpId", flow);
			optNoRequest.put("imsiNo", sessionId);
			optNoRequest.put("isOTPGenerateOnAlternateNo", isResendOnAlterNo);
			optNoRequest.put("alternateNo", alternateNo);
			optNoRequest.put("circleCode", circle);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		// msisdn and actionType go to the builder directly as well as inside the object.
		return gateway.verifyOtp(new VerifyOtpCustomerMsisdnRequestBuilder(context, msisdn, actionType, optNoRequest).build(), context);
	}

	@Override
	public Response verifyRetailer(Context context, String msisdn, String imsiNo, String circleCode, String flow, JSONObject simData,
			JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode, String module,
			String actionType, String expCode)
	{
		// All parameters and a new empty JSONObject go to the builder; no preference values are
		// read here.
		return gateway.retailerVerificationForUce(new KycFingerprintRequest(context, msisdn, imsiNo, circleCode, flow, new JSONObject(), simData, fingerData, sessionId, subMode, optType, mode, contMode, module, actionType, expCode).build(), context);
	}

	@Override
	public Response verifySubscriber(Context context, String msisdn, String imsiNo, String circleCode, String flow, String actionType, JSONObject simData, JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode)
	{
		return gateway.uceSubscriberVerification(new ScannerTransactionRequest(context, msisdn, imsiNo, circleCode, flow, actionType, new JSONObject(), simData, fingerData, sessionId, subMode, optType, mode, contMode).build(), context);
	}

	@Override
	public Response updateSubscriberConsent(Context context, String msisdn, String imsiNo, String circleCode, String flow, String actionType,
			JSONObject simData, JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode) {

		// Any exception from building or sending is logged and sent to AnalyticsTracker. It is
		// then replaced by a new default Response, so the caller gets no exception.
		Response response;
		try {
			JSONObject jsondata = new JSONObject();
			response = gateway.uceSubscriberConsent(new MsisdnFingerprintRequest(context, msisdn, imsiNo, circleCode, flow, actionType, jsondata, simData, fingerData, sessionId, subMode, optType, mode, contMode).build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchAddressDetails(Context context, String msisdn, String imsiNo, String circleCode, String module, String otp, String otpId)
	{
		Response response;
		try {
			JSONObject jsonData = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			// This reads the "msisdnType" preference, which is sent under "msisdnType".
			String msisdnType = SecurePreferenceHelper.getSecureString(context, "msisdnType");

			jsonData.put("retailerCode", retailerCode);
			// Parameters are stored under other names: msisdn as "circleCode", imsiNo as "state",
			// circleCode as "city", module as "pinCode", otp as "outstationIdentifier" and otpId
			// as "MSISDN".
			jsonData.put("circleCode", msisdn);
			jsonData.put("state", imsiNo);
			jsonData.put("city", circleCode);
			jsonData.put("pinCode", module);
			jsonData.put("outstationIdentifier", otp);
			// The module is fixed rather than taken from a parameter.
			jsonData.put("outstationModule", "baseVerification");
			jsonData.put("MSISDN", otpId);
			jsonData.put("msisdnType", msisdnType);
			response = gateway.checkIfOutstationCustomer(new CheckOutstationBaseVerificationRequestBuilder(context, jsonData).build(), context);
		} catch (Exception e) {
			// Failures here are only logged, not sent to AnalyticsTracker, before a default
			// Response is returned.
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response submitRetailerConsent(Context context, String msisdn, String imsiNo, String circleCode, String module, String otpId, String userName, String otp, JSONObject simData, JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode)
	{
		return gateway.retailerConsentForUce(new KycRetailerConsentRequest(context, msisdn, imsiNo, circleCode, module, otpId, userName, otp, new JSONObject(), simData, fingerData, sessionId, subMode, optType, mode, contMode).build(), context);
	}

	@Override
	public Response fetchCities(Context context, String actionType, String sessionId, String imsi, String circleCode)
	{
		Response response;
		try {
			JSONObject jsonData = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			jsonData.put("retailerCode", retailerCode);
			// Mapped by position, not name: actionType becomes "circleCode", imsi becomes "state",
			// circleCode becomes "city" and sessionId becomes "stateId".
			jsonData.put("circleCode", actionType);
			jsonData.put("state", imsi);
			jsonData.put("city", circleCode);
			jsonData.put("stateId", sessionId);
			response = gateway.getCities(new FetchBvCityRequest(context, jsonData).build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchPincodes(Context context, String circleCode, String module, String sessionId, String imsiNo)
	{
		Response response;
		try {
			JSONObject jsonData = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			jsonData.put("retailerCode", retailerCode);
			jsonData.put("circleCode", circleCode);
			// imsiNo becomes "pinCode", sessionId becomes "city" and module becomes "cityId"; only
			// circleCode keeps its own key.
			jsonData.put("pinCode", imsiNo);
			jsonData.put("city", sessionId);
			jsonData.put("cityId", module);
			response = gateway.getPincodes(new FetchBvPincodeRequest(context, jsonData).build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response generateOtp(Context context) {
		// Stays null if a preference read throws before the object is created; the builder then
		// receives null.
		JSONObject jsonData = null;
		try {
			SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
			String msisdn = SecurePreferenceHelper.getSecureString(context, "msisdn");
			String imsiNo = SecurePreferenceHelper.getSecureString(context, "imsiNo");
			String otpId = SecurePreferenceHelper.getSecureString(context, "otpId");
			String isOtpOnAlternateNo = SecurePreferenceHelper.getSecureString(context, "isOTPGenerateOnAlternateNo");
			String alternateNo = SecurePreferenceHelper.getSecureString(context, "alternateNo");
			jsonData = new JSONObject();
			jsonData.put("imsi", imsiNo);
			// The module is fixed to "UpdateVerification" regardless of the caller.
			jsonData.put("module", "UpdateVerification");
			jsonData.put("otpId", otpId);
			jsonData.put("msisdn", msisdn);
			jsonData.put("isOTPGenerateOnAlternateNo", isOtpOnAlternateNo);
			jsonData.put("alternateNo", alternateNo);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		// Sent even after a caught failure, with whatever jsonData holds at that point.
		return gateway.resendUceOtp(new ResendCustomerOtpRequest(jsonData).build(), context);
	}

	@Override
	public Response requestOtp(Context context, String msisdn) {
		// The empty-string defaults mean that if one read throws, that field and every later one
		// are sent as "".
		String alternateNo = "";
		String msisdn_number = "";
		String imsiNo = "";
		String circleCode = "";
		try {
			alternateNo = SecurePreferenceHelper.getSecureString(context, "alternateNo");
			msisdn_number = SecurePreferenceHelper.getSecureString(context, "msisdn");
			imsiNo = SecurePreferenceHelper.getSecureString(context, "imsiNo");
			circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		// Both the msisdn parameter and the stored msisdn go to the builder, in that order.
		return gateway.generateOtpForAlternateNo(new GenerateAlternateOtpRequest(context, msisdn, alternateNo, msisdn_number, imsiNo, circleCode, new JSONObject()).build(), context);
	}

	@Override
	public Response check4GStatus(Context context, String msisdn, JSONObject simData, JSONObject requestHeaders, String view)
	{
		return gateway.checkFourGSim(new Check4GSimRequest(context, msisdn, simData, requestHeaders, new JSONObject(), view).build(), context);
	}

	@Override
	public Response submitSimUpgrade(Context context, String esimNumber, String simNumber, String msisdn, String outIdentifier, String outState)
	{
		// Left null when a JSONException is caught, so this method can return null, unlike the
		// methods that fall back to a new Response.
		Response response = null;
		try {

			String msisdnType = SecurePreferenceHelper.getSecureString(context, "msisdnType");
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			String entityTypeName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");

			JSONObject jsonDataVerifyier = new JSONObject();
			jsonDataVerifyier.put("retailerCode", retailerCode);
			jsonDataVerifyier.put("verifierType", entityTypeName);

			// Builds the nested body {"4GSIMUpgradeRequest": {"MetaInfo": {"ConsumerReqInfo":
			// {...}}, "SRV4GSIMUpgradeReq": {...}}, "headerMap": {"Content-Type":
			// "application/json"}}.
			JSONObject jsonDataRequestBody = new JSONObject();
			JSONObject jsonDataConReq = new JSONObject();
			JSONObject jsonDataMetaInfo = new JSONObject();
			JSONObject jsonDataReq = new JSONObject();
			JSONObject jsonDataSrv = new JSONObject();

			JSONObject jsonDataHeadersMap = new JSONObject();

			// outIdentifier is sent as "circleId" and the stored msisdnType as "segment".
			jsonDataConReq.put("circleId", outIdentifier);
			jsonDataConReq.put("segment", msisdnType);

			jsonDataMetaInfo.put("ConsumerReqInfo", jsonDataConReq);

			// esimNumber is sent as "MSISDN", msisdn as "etopNumber" and outState as
			// "transactionId".
			jsonDataSrv.put("MSISDN", esimNumber);
			jsonDataSrv.put("etopNumber", msisdn);
			jsonDataSrv.put("simNumber", simNumber);
			jsonDataSrv.put("transactionId", outState);

			jsonDataReq.put("MetaInfo", jsonDataMetaInfo);
			jsonDataReq.put("SRV4GSIMUpgradeReq", jsonDataSrv);

			jsonDataHeadersMap.put("Content-Type", "application/json");

			jsonDataRequestBody.put("4GSIMUpgradeRequest", jsonDataReq);
			jsonDataRequestBody.put("headerMap", jsonDataHeadersMap);
			// Sent through checkFourGSim, the same gateway call check4GStatus uses. The verifier
			// object is passed to the builder separately from the body.
			response = gateway.checkFourGSim(new Submit4GSimExUpgradeRequest(jsonDataVerifyier, jsonDataRequestBody).build(), context);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	public Response submitCustomerUpdate(Context context, JSONObject jsonObject) {

		AppLogger.debug(TAG,"flow inside submitAllLastTranscation");
		// There is no handler here, so any builder or gateway exception reaches the caller. The
		// request uses the fallback submission call with an empty header object.
		Response response = gateway.submitLastTransactionFallback(new UpdateCustomerKycCifRequest(jsonObject, new JSONObject()).build(), context);
		AppLogger.info(TAG,"Response submitAllLastTranscation: "+response);
		return response;
	}

	@Override
	public Response submitUpdate(Context context, JSONObject jsonObject) {

		Response response;
		try {
			JSONObject requestHeader = new JSONObject();
			// Failures are logged, sent to AnalyticsTracker and turned into a default Response.
			response = gateway.submitLastTransaction(new Submit4GTransactionRequest(jsonObject, requestHeader).build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response submitBaseVerification(Context context, JSONObject jsonObject) {
		Response response;
		try {
			JSONObject requestHeader = new JSONObject();
			// Uses the same builder as submitCustomerUpdate but sends through the CIF form
			// submission call and catches failures.
			response = gateway.uceCifFormSubmission(new UpdateCustomerKycCifRequest(jsonObject, requestHeader).build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public String getFourGCommissionData(String key, String def) {
		// Both the key and the def argument go to the store.
		return store.getCommissionDataByHandset(key,def);
	}

	@Override
	public String getBaseCommissionData(String key) {
		return store.getCommissionData(key);
	}
}
