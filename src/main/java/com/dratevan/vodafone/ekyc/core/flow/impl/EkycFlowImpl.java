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

/**
 * Session storage calls pass straight to LocalStore. Network calls pack their arguments into
 * request builders and send them through EkycRequests. On failure most methods return an empty
 * Response, but submitSimUpgrade returns null.
 */
public class EkycFlowImpl implements EkycService {

	private static final String TAG = EkycFlowImpl.class.getSimpleName();
	private static EkycService instance;
	private EkycRequests gateway;
	private LocalStore store;

	public EkycFlowImpl(EkycRequests gateway, LocalStore store) {
		super();
		this.gateway = gateway;
		this.store = store;
	}

	/**
	 * Only the first call creates the instance. Later calls return that instance and ignore their
	 * gateway and store arguments.
	 */
	public static synchronized EkycService getInstance(EkycRequests gateway, LocalStore store) {
		if (instance == null) {
			instance = new EkycFlowImpl(gateway, store);
		}
		return instance;
	}

	@Override
	public void saveSession(JSONObject jsonObject) {
		store.saveSession(jsonObject);
	}

	@Override
	public void storeSessionValue(String key, int value) {
		store.storeSessionValue(key, value);
	}

	@Override
	public void removeSessionKey(String key) {
		store.removeSessionKey(key);
	}

	@Override
	public boolean hasSessionKey(String key) {
		return store.hasSessionKey(key);
	}

	@Override
	public void clearSession() {
		store.clearSession();
	}

	@Override
	public ArrayList<HashMap<String, Object>> getSessionRecords() {
		return store.getSessionRecords();
	}

	@Override
	public Response sendOtp(Context context, String msisdn) {
		// The builder gets a fresh empty JSONObject as its extra-data argument.
		return gateway.verifyCustomerMsisdn(new VerifyCustomerMsisdnRequest(context, msisdn, new JSONObject()).build(), context);
	}

	@Override
	public Response generateOtp(Context context, String msisdn, String actionType, String module, String flow, String sessionId) {
		// The isOTPGenerateOnAlternateNo, alternateNo and circleCode values come from secure
		// preferences, not from the arguments.
		JSONObject optNoRequest = new JSONObject();
		try {
			String isResendOnAlterNo = SecurePreferenceHelper.getSecureString(context, "isOTPGenerateOnAlternateNo");
			String alternateNo = SecurePreferenceHelper.getSecureString(context, "alternateNo");
			String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
			// Keys are filled by argument position: msisdn goes under "otp", actionType under
			// "msisdn", flow under "otpId" and sessionId under "imsiNo".
			optNoRequest.a("otp", (Object) msisdn);
			optNoRequest.a("msisdn", (Object) actionType);
			optNoRequest.a("module", (Object) module);
			optNoRequest.a("otpId", (Object) flow);
			optNoRequest.a("imsiNo", (Object) sessionId);
			optNoRequest.a("isOTPGenerateOnAlternateNo", (Object) isResendOnAlterNo);
			optNoRequest.a("alternateNo", (Object) alternateNo);
			optNoRequest.a("circleCode", (Object) circle);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		// After a JSONException the partly filled object is still sent.
		return gateway.verifyOtpCustomerMsisdn(new VerifyOtpCustomerMsisdnRequestBuilder(context, msisdn, actionType, optNoRequest).build(), context);
	}

	@Override
	public Response submitSimDetails(Context context, String msisdn, String imsiNo, String circleCode, String flow, JSONObject simData,
			JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode, String module,
			String actionType, String expCode)
	{
		return gateway.kycFingerprint(new KycFingerprintRequest(context, msisdn, imsiNo, circleCode, flow, new JSONObject(), simData, fingerData, sessionId, subMode, optType, mode, contMode, module, actionType, expCode).build(), context);
	}

	@Override
	public Response submitKycDetails(Context context, String msisdn, String imsiNo, String circleCode, String flow, String actionType, JSONObject simData, JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode)
	{
		return gateway.scannerTransaction(new ScannerTransactionRequest(context, msisdn, imsiNo, circleCode, flow, actionType, new JSONObject(), simData, fingerData, sessionId, subMode, optType, mode, contMode).build(), context);
	}

	@Override
	public Response resendOtp(Context context, String msisdn, String imsiNo, String circleCode, String flow, String actionType,
			JSONObject simData, JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode) {

		Response response;
		// Any Exception here, including one thrown by build(), is logged and turned into an empty
		// Response instead of being passed up.
		try {
			JSONObject jsondata = new JSONObject();
			response = gateway.msisdnFingerprint(new MsisdnFingerprintRequest(context, msisdn, imsiNo, circleCode, flow, actionType, jsondata, simData, fingerData, sessionId, subMode, optType, mode, contMode).build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response submitOutstationDetails(Context context, String msisdn, String imsiNo, String circleCode, String module, String otp, String otpId)
	{
		Response response;
		try {
			JSONObject jsonData = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			// Despite the variable name, this reads the "msisdnType" preference, which is sent
			// under "msisdnType".
			String otpId1 = SecurePreferenceHelper.getSecureString(context, "msisdnType");

			jsonData.a("retailerCode", (Object) retailerCode);
			// The argument values shift one key along: msisdn is sent as "circleCode", imsiNo as
			// "state", circleCode as "city", module as "pinCode", otp as "outstationIdentifier"
			// and otpId as "MSISDN".
			jsonData.a("circleCode", (Object) msisdn);
			jsonData.a("state", (Object) imsiNo);
			jsonData.a("city", (Object) circleCode);
			jsonData.a("pinCode", (Object) module);
			jsonData.a("outstationIdentifier", (Object) otp);
			// outstationModule is always "baseVerification", whatever module was passed.
			jsonData.a("outstationModule", (Object) "baseVerification");
			jsonData.a("MSISDN", (Object) otpId);
			jsonData.a("msisdnType", (Object) otpId1);
			response = gateway.checkOutstationBaseVerification(new CheckOutstationBaseVerificationRequestBuilder(context, jsonData).build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response submitPinCodeDetails(Context context, String msisdn, String imsiNo, String circleCode, String module, String otpId, String userName, String otp, JSONObject simData, JSONObject fingerData, String sessionId, String subMode, String optType, String mode, String contMode)
	{
		return gateway.kycRetailerConsent(new KycRetailerConsentRequest(context, msisdn, imsiNo, circleCode, module, otpId, userName, otp, new JSONObject(), simData, fingerData, sessionId, subMode, optType, mode, contMode).build(), context);
	}

	@Override
	public Response fetchStateList(Context context, String actionType, String sessionId, String imsi, String circleCode)
	{
		Response response;
		try {
			JSONObject jsonData = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			jsonData.a("retailerCode", (Object) retailerCode);
			// actionType is sent as "circleCode", imsi as "state", circleCode as "city" and
			// sessionId as "stateId".
			jsonData.a("circleCode", (Object) actionType);
			jsonData.a("state", (Object) imsi);
			jsonData.a("city", (Object) circleCode);
			jsonData.a("stateId", (Object) sessionId);
			response = gateway.fetchBvCity(new FetchBvCityRequest(context, jsonData).build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchCityList(Context context, String circleCode, String module, String sessionId, String imsiNo)
	{
		Response response;
		try {
			JSONObject jsonData = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			jsonData.a("retailerCode", (Object) retailerCode);
			// imsiNo is sent as "pinCode", sessionId as "city" and module as "cityId".
			jsonData.a("circleCode", (Object) circleCode);
			jsonData.a("pinCode", (Object) imsiNo);
			jsonData.a("city", (Object) sessionId);
			jsonData.a("cityId", (Object) module);
			response = gateway.fetchBvPincode(new FetchBvPincodeRequest(context, jsonData).build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response updateVerification(Context context) {
		// If a preference read throws before the object is created, null reaches the builder. If a
		// put throws after that, the partly filled object is sent.
		JSONObject jsonData = null;
		try {
			SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
			String msisdn = SecurePreferenceHelper.getSecureString(context, "msisdn");
			String imsiNo = SecurePreferenceHelper.getSecureString(context, "imsiNo");
			String session = SecurePreferenceHelper.getSecureString(context, "otpId");
			String msisdnType = SecurePreferenceHelper.getSecureString(context, "isOTPGenerateOnAlternateNo");
			String status = SecurePreferenceHelper.getSecureString(context, "alternateNo");
			jsonData = new JSONObject();
			jsonData.a("imsi", (Object) imsiNo);
			// The module is always "UpdateVerification", and every other value comes from secure
			// preferences.
			jsonData.a("module", (Object) "UpdateVerification");
			jsonData.a("otpId", (Object) session);
			jsonData.a("msisdn", (Object) msisdn);
			jsonData.a("isOTPGenerateOnAlternateNo", (Object) msisdnType);
			jsonData.a("alternateNo", (Object) status);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return gateway.resendCustomerOtp(new ResendCustomerOtpRequest(jsonData).build(), context);
	}

	@Override
	public Response fetchCircleDetails(Context context, String msisdn) {
		// The empty-string defaults let the request still be built when a preference read throws.
		String retailerEtopNo = "";
		String msisdn_number = "";
		String retailerCode = "";
		String session = "";
		try {
			retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "alternateNo");
			msisdn_number = SecurePreferenceHelper.getSecureString(context, "msisdn");
			retailerCode = SecurePreferenceHelper.getSecureString(context, "imsiNo");
			session = SecurePreferenceHelper.getSecureString(context, "circleCode");
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		// After the msisdn argument, the builder receives the alternateNo, msisdn, imsiNo and
		// circleCode preference values in that order.
		return gateway.generateAlternateOtp(new GenerateAlternateOtpRequest(context, msisdn, retailerEtopNo, msisdn_number, retailerCode, session, new JSONObject()).build(), context);
	}

	@Override
	public Response submitDocumentDetails(Context context, String msisdn, JSONObject simData, JSONObject requestHeaders, String view)
	{
		return gateway.sim4GRequest(new Check4GSimRequest(context, msisdn, simData, requestHeaders, new JSONObject(), view).build(), context);
	}

	@Override
	public Response submitSimUpgrade(Context context, String esimNumber, String simNumber, String msisdn, String outIdentifier, String outState)
	{
		// This stays null if a JSONException occurs, so callers must check for null here.
		Response response = null;
		try {

			String msisdnType = SecurePreferenceHelper.getSecureString(context, "msisdnType");
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			String entityTypeName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");

			JSONObject jsonDataVerifyier = new JSONObject();
			jsonDataVerifyier.a("retailerCode", (Object) retailerCode);
			jsonDataVerifyier.a("verifierType", (Object) entityTypeName);

			// The body nests as {"4GSIMUpgradeRequest":{"MetaInfo":{"ConsumerReqInfo":{circleId,
			// segment}}, "SRV4GSIMUpgradeReq":{MSISDN, etopNumber, simNumber, transactionId}},
			// "headerMap":{"Content-Type":"application/json"}}.
			JSONObject jsonDataRequestBody = new JSONObject();
			JSONObject jsonDataConReq = new JSONObject();
			JSONObject jsonDataMetaInfo = new JSONObject();
			JSONObject jsonDataReq = new JSONObject();
			JSONObject jsonDataSrv = new JSONObject();

			JSONObject jsonDataHeadersMap = new JSONObject();

			jsonDataConReq.a("circleId", (Object) outIdentifier);
			jsonDataConReq.a("segment", (Object) msisdnType);

			jsonDataMetaInfo.a("ConsumerReqInfo", jsonDataConReq);

			// esimNumber is sent as "MSISDN", msisdn as "etopNumber" and outState as
			// "transactionId". outIdentifier goes in as "circleId".
			jsonDataSrv.a("MSISDN", (Object) esimNumber);
			jsonDataSrv.a("etopNumber", (Object) msisdn);
			jsonDataSrv.a("simNumber", (Object) simNumber);
			jsonDataSrv.a("transactionId", (Object) outState);

			jsonDataReq.a("MetaInfo", jsonDataMetaInfo);
			jsonDataReq.a("SRV4GSIMUpgradeReq", jsonDataSrv);

			jsonDataHeadersMap.a("Content-Type", (Object) "application/json");

			jsonDataRequestBody.a("4GSIMUpgradeRequest", jsonDataReq);
			jsonDataRequestBody.a("headerMap", jsonDataHeadersMap);
			response = gateway.sim4GRequest(new Submit4GSimExUpgradeRequest(jsonDataVerifyier, jsonDataRequestBody).build(), context);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	public Response submitAllTransactions(Context context, JSONObject jsonObject) {

		// jsonObject must be non-null. toString() runs here, and there is no try block around it.
		AppLogger.debug(TAG,"flow inside submitAllLastTranscation: "+jsonObject.toString());
		// This uses the same builder as submitKycRecord, and only the gateway method differs.
		// Unlike the other senders, nothing here catches exceptions.
		Response response = gateway.submitAll4GTransactions(new UpdateCustomerKycCifRequest(jsonObject, new JSONObject()).build(), context);
		AppLogger.info(TAG,"Response submitAllLastTranscation: "+response);
		return response;
	}

	@Override
	public Response fetchCustomerRecord(Context context, JSONObject jsonObject) {

		Response response;
		try {
			JSONObject requestHeader = new JSONObject();
			// Each call builds a new empty request header, so no header state carries over between
			// calls.
			response = gateway.submit4GTransaction(new Submit4GTransactionRequest(jsonObject, requestHeader).build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response submitKycRecord(Context context, JSONObject jsonObject) {
		Response response;
		try {
			JSONObject requestHeader = new JSONObject();
			response = gateway.updateCustomerKycCif(new UpdateCustomerKycCifRequest(jsonObject, requestHeader).build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public String getSessionValue(String key, String def) {
		return store.getSessionValue(key,def);
	}

	@Override
	public String getValueByKey(String key) {
		return store.getValueByKey(key);
	}
}
