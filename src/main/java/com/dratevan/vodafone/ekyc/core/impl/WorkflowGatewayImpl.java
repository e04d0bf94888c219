/*
 * Implements KycService by turning each call's arguments into a JSON request and passing it to one
 * of the numbered submit methods on ServiceCaller, then returning that Response. Most network
 * methods start from an empty JSONObject. Some fill it with retailerCode and circleCode from
 * SecurePreferenceHelper plus the call's fields, then give it to a matching request builder whose
 * build() output is what gets sent. The profile, config and session methods skip the network and
 * forward to the SessionStore. Error handling differs by method: many catch every exception, log
 * it and return an empty Response, submitFrcDetails returns null, and the rest let exceptions
 * reach the caller.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.CityStatePinCodeDetailsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.CynProvisionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.FetchNonEkycCityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.FetchNonEkycPincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.SubmitFrcDetailsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.CustomerSpecialRechargeRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.VfPlayBaseVerificationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.CheckOutstationCustomerRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.CifAddRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.CreditReservedAmountRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.DebitReservedAmountRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FetchCityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FetchPincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.FingerprintVerifyRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.VerifyCustomerBiometricRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.GetBlockedMsisdnRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.GetCynPatternRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.GetCynProvisionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.UpdateBlockMsisdnRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.VerifyCustomerRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.VfPlayPrepaidRequest;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.api.IdentityDetails;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.api.ServiceCaller;
import com.dratevan.vodafone.ekyc.core.api.SessionStore;

import org.json.me.JSONObject;

import java.util.ArrayList;

/**
 * Implementation of KycService that builds the request objects and hands them to ServiceCaller
 */

public class WorkflowGatewayImpl implements KycService {

	/**
	 * Receives every built request; each network method maps to one of its submit methods, and
	 * several methods share the same step.
	 */
	private ServiceCaller remoteApi;
	/**
	 * Backs the methods that make no network call: stored profiles, config values and the session
	 * id.
	 */
	private SessionStore store;
	/**
	 * Shared instance, created lazily by getInstance and never replaced once set.
	 */
	private static KycService instance;
	private static final String logTag = WorkflowGatewayImpl.class
			.getSimpleName();

	/**
	 * Public, so callers can also create separate instances that bypass the shared one held by
	 * getInstance.
	 */
	public WorkflowGatewayImpl(ServiceCaller remoteApi, SessionStore store) {
		this.remoteApi = remoteApi;
		this.store = store;
	}

	/**
	 * Only the first call's arguments take effect, and later calls return the existing instance
	 * even if they pass a different ServiceCaller or SessionStore. Being synchronized stops two
	 * threads from each creating an instance.
	 */
	public static synchronized KycService getInstance(ServiceCaller remoteApi,
			SessionStore store) {
		if (instance == null) {
			instance = new WorkflowGatewayImpl(remoteApi, store);
		}
		return instance;
	}

	@Override
	public Response verifySubscriber(
			Context context,
			String rdServiceResponse,
			String url,
			String mobileNo,
			String isConsent,
			JSONObject deviceInfo,
			JSONObject fpInfo,
			String scannerName,
			String scannerId,
			String vid,
			String is2P5) {
		Response response;
		// All arguments go unchanged into FingerprintVerifyRequest, and the built request goes
		// through submitStepThree. Any exception while building or sending is reported to
		// AnalyticsTracker and logged, and the caller gets an empty Response instead of the
		// exception.
		try {
			FingerprintVerifyRequest requestBuilder = new FingerprintVerifyRequest(context, rdServiceResponse, url, mobileNo, isConsent, deviceInfo, fpInfo, scannerName, scannerId, vid, is2P5);
			response = remoteApi.submitStepThree(requestBuilder.build(),
					context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response checkSimAvailability(
			Context context,
			String mobileNumber,
			String verifierAadharNo,
			String webPagePath,
			String method,
			String scannerId,
			String simNo,
			String verifierType,
			JSONObject deviceInfo,
			JSONObject fpInfo,
			String agentCode,
			String vid,
			String is2P5,
			String uid
	) {
		// Nothing is added here: the empty object goes to VerifyCustomerBiometricRequestBuilder
		// with the arguments. There is no try, so builder or network exceptions reach the caller.
		JSONObject requestObject = new JSONObject();
		VerifyCustomerBiometricRequestBuilder requestBuilder = new VerifyCustomerBiometricRequestBuilder(context,
				mobileNumber,
				verifierAadharNo,
				webPagePath,
				method,
				scannerId,
				simNo,
				verifierType,
				deviceInfo,
				fpInfo,
				requestObject ,
				agentCode ,
				vid,
				is2P5,
				uid );
		// Goes through submitStepOneAlt; submitSpecialRecharge uses submitStepOne instead.
		return remoteApi.submitStepOneAlt(requestBuilder.build(), context);
	}

	@Override
	public Response submitCif(Context context, KycApplication application) {
		Response response;
		try {
			// Only application.getRequest() and an empty base object go into CifAddRequest. A null
			// application throws inside the try, so it ends as an empty Response rather than an
			// exception.
			JSONObject baseRequest = new JSONObject();
			CifAddRequest requestBuilder = new CifAddRequest(
					application.getRequest(), baseRequest);
			response = remoteApi
					.submitStepFour(requestBuilder.build(), context);
		} catch (Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response checkOutstationCustomer(Context context, String state, String city,
			String pinCode, String outstationIdentifier) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			// retailerCode and circleCode come from secure preferences, the location fields from
			// the arguments, and outstationModule is always the fixed value activation.
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(context,
					"circleCode");
			baseRequest.put("retailerCode", retailerCode);
			baseRequest.put("circleCode", circleCode);
			baseRequest.put("state", state);
			baseRequest.put("city", city);
			baseRequest.put("pinCode", pinCode);
			baseRequest.put("outstationIdentifier", outstationIdentifier);
			baseRequest.put("outstationModule", "activation");
			CheckOutstationCustomerRequestBuilder requestBuilder = new CheckOutstationCustomerRequestBuilder(
					context, baseRequest);
			// submitStepFive is used only by this method.
			response = remoteApi
					.submitStepFive(requestBuilder.build(), context);
		} catch (Exception e) {
			// Unlike verifySubscriber, this catch sends nothing to analytics.
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public ArrayList<IdentityDetails> loadStoredProfiles() {
		return this.store.getAllProfiles();
	}

	@Override
	public String getConfig(String id) {
		return this.store.getValue(id);
	}

	@Override
	public Response fetchCities(Context context, String stateId, String state, String city) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			// Both codes are read from secure preferences; fetchCitiesForLookup takes circleCode from its
			// caller instead.
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			baseRequest.put("retailerCode", retailerCode);
			baseRequest.put("circleCode", circleCode);
			baseRequest.put("state", state);
			baseRequest.put("city", city);
			baseRequest.put("stateId", stateId);
			FetchCityRequestBuilder requestBuilder = new FetchCityRequestBuilder(context, baseRequest);
			// Shares submitStepSix with fetchCitiesForLookup and fetchNonEkycCities.
			response = remoteApi.submitStepSix(requestBuilder.build(),
					context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchCitiesForLookup(Context context, String stateId, String state,
			String city, String circleCode) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");
			baseRequest.put("retailerCode", retailerCode);
			// circleCode comes from the argument rather than secure preferences, so the caller
			// chooses the circle to query.
			baseRequest.put("circleCode", circleCode);
			baseRequest.put("state", state);
			baseRequest.put("city", city);
			baseRequest.put("stateId", stateId);
			FetchCityRequestBuilder requestBuilder = new FetchCityRequestBuilder(
					context, baseRequest);
			response = remoteApi
					.submitStepSix(requestBuilder.build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchPincodes(Context context, String cityId, String city,
			String pinCode) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(context,
					"circleCode");
			// Same shape as fetchCities, but keyed by city: cityId, city and pinCode replace the
			// state fields.
			baseRequest.put("retailerCode", retailerCode);
			baseRequest.put("circleCode", circleCode);
			baseRequest.put("pinCode", pinCode);
			baseRequest.put("city", city);
			baseRequest.put("cityId", cityId);
			FetchPincodeRequestBuilder requestBuilder = new FetchPincodeRequestBuilder(
					context, baseRequest);
			// Shares submitStepSeven with fetchPincodesForLookup and fetchNonEkycPincodes.
			response = remoteApi.submitStepSeven(requestBuilder.build(),
					context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchPincodesForLookup(Context context, String cityId,
			String city, String pinCode, String circleCode) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");
			baseRequest.put("retailerCode", retailerCode);
			// As in fetchCitiesForLookup, circleCode is taken from the caller, not from secure
			// preferences.
			baseRequest.put("circleCode", circleCode);
			baseRequest.put("pinCode", pinCode);
			baseRequest.put("city", city);
			baseRequest.put("cityId", cityId);
			FetchPincodeRequestBuilder requestBuilder = new FetchPincodeRequestBuilder(
					context, baseRequest);
			response = remoteApi.submitStepSeven(requestBuilder.build(),
					context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchCityDetails(Context context, String state, String city,
			String pinCode, String loggedInCircleId,
			String isPrepaid, String addressType) {
		Response response;
		try {
			// Reads nothing from secure preferences: every field, including loggedInCircleId,
			// comes from the arguments.
			JSONObject baseRequest = new JSONObject();
			baseRequest.put("loggedInCircleId", loggedInCircleId);
			baseRequest.put("addressType", addressType);
			baseRequest.put("isPrepaid", isPrepaid);
			baseRequest.put("state", state);
			baseRequest.put("city", city);
			baseRequest.put("pinCode", pinCode);
			CityStatePinCodeDetailsRequestBuilder requestBuilder = new CityStatePinCodeDetailsRequestBuilder(
					context, baseRequest);
			// submitStepEight is used only by this method.
			response = remoteApi.submitStepEight(requestBuilder.build(),
					context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public void storeValue(String key, String value) {
		// Delegates to the store's putValue, while saveValue below delegates to the store's
		// storeValue, so the two methods reach different store calls.
		this.store.putValue(key, value);
	}

	@Override
	public void saveValue(String key, String value) {
		this.store.storeValue(key, value);
	}

	@Override
	public boolean hasValue(String key) {
		// Answers from the SessionStore alone.
		return this.store.hasValue(key);
	}

	@Override
	public Response searchNumbers(Context context, String etopNumber,
			String entityTypeId, String msisdnPattern, String entOrgId, String isPremium,
			boolean isPrepaid, String isDigitalCyn, String category) {
		JSONObject baseRequest = new JSONObject();
		// A null etopNumber becomes an empty string before building. The other arguments pass
		// through unchanged, and exceptions are not caught.
		if (etopNumber == null) {
			etopNumber = "";
		}
		// isPrepaid stays a boolean here while the other flags are strings. All of them go to
		// GetCynPatternRequestBuilder with the empty base object.
		GetCynPatternRequestBuilder builder = new GetCynPatternRequestBuilder(
				context, etopNumber, entityTypeId, msisdnPattern, entOrgId,
						isPremium, isPrepaid, isDigitalCyn, category , baseRequest);
		// submitStepNine is used only by this method.
		return remoteApi.submitStepNine(builder.build(), context);
	}

	@Override
	public Response getCynProvision(Context context, String etopNumber, String simNumber, String mobileNumber,
			String entOrgId, String isDigitalCaf, String isDigitalCyn) {
		JSONObject baseRequest = new JSONObject();
		// There is no try here, so exceptions propagate. Shares submitStepTen with validateSelectedNumber.
		CynProvisionRequestBuilder requestBuilder = new CynProvisionRequestBuilder(
				context, etopNumber, simNumber,mobileNumber,
				entOrgId, isDigitalCaf, 
				isDigitalCyn, baseRequest);
		return remoteApi.submitStepTen(requestBuilder.build(), context);
	}

	@Override
	public Response validateSelectedNumber(Context context, String etopNumber,
			String simNumber, String mobileNumber, String entOrgId) {
		JSONObject baseRequest = new JSONObject();
		// Same step as getCynProvision, but it uses GetCynProvisionRequestBuilder and carries no
		// isDigitalCaf or isDigitalCyn flag. There is no try, so exceptions propagate.
		GetCynProvisionRequestBuilder requestBuilder = new GetCynProvisionRequestBuilder(
				context, etopNumber, simNumber, mobileNumber, entOrgId, baseRequest);
		return remoteApi.submitStepTen(requestBuilder.build(), context);
	}

	@Override
	public Response submitSpecialRecharge(Context context, String csrType, JSONObject metaInfo,
			JSONObject customerSpecialRecharge, JSONObject baseRequest, String isIdea) {

		// The null test comes first, so a missing flag skips this step. customerSpecialRecharge must be
		// non-null when the flag equals "N" ignoring case. The unmodified isIdea still goes to
		// the builder.
		if (isIdea != null && isIdea.equalsIgnoreCase("N")) {
			customerSpecialRecharge.remove("bonus");
		}

		// Uses the caller's baseRequest instead of a fresh object, and nothing in this method is
		// caught.
		CustomerSpecialRechargeRequest customerSpecialRechargeRequest = 
				new CustomerSpecialRechargeRequest(context, csrType, metaInfo, customerSpecialRecharge, baseRequest, isIdea);
		// addUserInfo runs after construction and before build, and the build output is what gets
		// sent.
		customerSpecialRechargeRequest.addUserInfo(context);

		JSONObject requestBuilder = customerSpecialRechargeRequest.build();
		// submitStepOne, like submitStepTwo, takes the Context first, the reverse of the other
		// submit methods here.
		return remoteApi.submitStepOne(context, requestBuilder);
	}

	/**
	 * Overload picked at compile time when the first argument's static type is Activity, since
	 * Activity is the more specific subtype of Context. A caller holding the same object typed as
	 * Context reaches the other overload.
	 */
	@Override
	public Response checkSimAvailability(Activity context, String mobileNumber,
											  String verifierAadharNo,
											  String webPagePath,
											  String method,
											  String scannerId,
											  String simNo,
											  String verifierType,
											  JSONObject deviceInfo,
											  JSONObject fpInfo,
											  String agentCode,
											  String vid,
											  String is2P5,
											  String uid
	) {
		JSONObject requestObject = new JSONObject();

		String circleCode = SecurePreferenceHelper.getSecureString(context,
				"circleCode");
		// Here retailerCode comes from secure preferences and is passed to
		// VerifyCustomerRequestBuilder; the Context overload passes no retailer code.
		String retailerCode = SecurePreferenceHelper.getSecureString(context,
				"retailerCode");
		JSONObject joCreateNewApplicationRequest = new JSONObject();
		VerifyCustomerRequestBuilder requestBuilder = new VerifyCustomerRequestBuilder(context,
				mobileNumber,
				verifierAadharNo,
				webPagePath,
				method,
				scannerId,
				simNo,
				verifierType,
				retailerCode,
				deviceInfo,
				fpInfo,
				requestObject ,
				agentCode ,
				vid,
				is2P5,
				uid );

		// Goes through submitStepTwoAlt rather than the submitStepOneAlt path of the Context
		// overload, and no exception is caught.
		return remoteApi.submitStepTwoAlt(requestBuilder.build(), context);
	}

	@Override
	public String getSessionId() {
		// The session id comes from the SessionStore, not from secure preferences.
		return this.store.getSessionId();
	}

	@Override
	public Response submitVodafonePlay(Context context, KycApplication application) {
		// Starts as null and stays null when the Type preference is missing, because the whole
		// branch below is then skipped without any exception.
		Response response = null;
		try {
			JSONObject baseRequest = new JSONObject();
			// The Type preference picks the branch: base uses
			// VfPlayBaseVerificationRequestBuilder, while recharge and every other non-null value
			// use VfPlayPrepaidRequest.
			String profileType = SecurePreferenceHelper.getSecureString(context, "Type");
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			baseRequest.put("retailerCode", retailerCode);
			baseRequest.put("circleCode", circleCode);
			// The value is read from the entityTypeName preference but sent under the key
			// entityType.
			baseRequest.put("entityType", SecurePreferenceHelper.getSecureString(context, "entityTypeName"));
			if (profileType != null) {
				if (profileType.equalsIgnoreCase("base")) {
					// popUpAppeared is N when handsetType is missing, empty, the text null, Other
					// or 2G, ignoring case; a value such as 4G gives Y. The null test must stay
					// first, since each later test calls equalsIgnoreCase on the value.
					if (SecurePreferenceHelper.getSecureString(context,
							"handsetType") == null
							|| SecurePreferenceHelper.getSecureString(context,
							"handsetType")
							.equalsIgnoreCase("Other")
							|| SecurePreferenceHelper.getSecureString(context,
							"handsetType").equalsIgnoreCase("2G")
							|| SecurePreferenceHelper.getSecureString(context,
							"handsetType").equalsIgnoreCase("")
							|| SecurePreferenceHelper.getSecureString(context,
							"handsetType").equalsIgnoreCase("null")) {
						baseRequest.put("popUpAppeared", "N");
					} else {
						baseRequest.put("popUpAppeared", "Y");
					}
					// In the base branch the connection type, both phone numbers and the handset
					// type all come from secure preferences, and the module is UpdateVerification.
					baseRequest.put(
							"connectionType",
							SecurePreferenceHelper.getSecureString(context,
									"connectionTypeBase"));
					baseRequest.put("customerMSISDN",
							SecurePreferenceHelper.getSecureString(context,
									"msisdn"));
					baseRequest.put("retailerMSISDN",
							SecurePreferenceHelper.getSecureString(context,
									"retailerEtopNo"));
					baseRequest.put("moduleName", "UpdateVerification");
					baseRequest.put(
							"handsetType",
							SecurePreferenceHelper.getSecureString(context,
									"handsetType"));

					VfPlayBaseVerificationRequestBuilder requestBuilder = new VfPlayBaseVerificationRequestBuilder(
							context, baseRequest);
					// Both branches send through submitStepTwo with the Context first.
					response = remoteApi.submitStepTwo(context,
							requestBuilder.build());
				} else {
					// Outside the base branch, popUpAppeared is always Y.
					baseRequest.put("popUpAppeared", "Y");
					// A recharge Type takes the customer number from the mobileNoRecharge
					// preference.
					if (profileType.equalsIgnoreCase("recharge")) {
						baseRequest.put("retailerMSISDN",
								SecurePreferenceHelper.getSecureString(context,
										"retailerEtopNo"));
						baseRequest.put("moduleName", "recharge");
						baseRequest.put("customerMSISDN",
								SecurePreferenceHelper.getSecureString(context,
										"mobileNoRecharge"));
					} else {
						// Any Type other than base or recharge counts as activation and reads both
						// numbers from application. A null application or missing connection
						// details throws, is caught, and yields an empty Response.
						baseRequest.put("retailerMSISDN",
								application.getRetailerEtopNo());
						baseRequest.put("moduleName", "activation");
						baseRequest.put("customerMSISDN", application
								.getNewConnectionDetails().getMobileNumber());
					}
					VfPlayPrepaidRequest vfPlayPrepaidRequest = new VfPlayPrepaidRequest(
							context, baseRequest);
					response = remoteApi.submitStepTwo(context,
							vfPlayPrepaidRequest.build());
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchNonEkycCities(Context context, String stateCode,
			String stateName, String cityName) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			// No circleCode is read here, unlike fetchCities; the request still goes through
			// submitStepSix.
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");
			baseRequest.put("retailerCode", retailerCode);
			// The parameter names differ from the keys: stateName goes under state, cityName under
			// city and stateCode under stateId.
			baseRequest.put("state", stateName);
			baseRequest.put("city", cityName);
			baseRequest.put("stateId", stateCode);
			FetchNonEkycCityRequestBuilder requestBuilder = new FetchNonEkycCityRequestBuilder(
					context, baseRequest);
			response = remoteApi
					.submitStepSix(requestBuilder.build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response fetchNonEkycPincodes(Context context, String cityId, String pinCode) {
		Response response;
		try {
			JSONObject baseRequest = new JSONObject();
			String retailerCode = SecurePreferenceHelper.getSecureString(context,
					"retailerCode");
			// Sends only retailerCode, pinCode and cityId, with no circleCode and no city name.
			baseRequest.put("retailerCode", retailerCode);
			baseRequest.put("pinCode", pinCode);
			baseRequest.put("cityId", cityId);
			FetchNonEkycPincodeRequestBuilder requestBuilder = new FetchNonEkycPincodeRequestBuilder(
					context, baseRequest);
			response = remoteApi
					.submitStepSeven(requestBuilder.build(), context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response submitFrcDetails(Context context, JSONObject requestData) {
		// Stays null if anything throws, because, unlike the other catching methods, the catch
		// below puts no empty Response in its place and reports nothing to analytics.
		Response response = null;
		try {
			JSONObject location = new JSONObject();
			// The caller's data and an empty location object are passed to the builder.
			SubmitFrcDetailsRequestBuilder requestBuilder = new SubmitFrcDetailsRequestBuilder(
					requestData, location);
			// submitStepEleven is used only by this method.
			response = remoteApi.submitStepEleven(requestBuilder.build(),
					context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	public Response blockNumber(Context context, String etopNumber,
			String entityTypeId, String blockMsisdn, String entOrgId) {
		JSONObject baseRequest = new JSONObject();
		// A null etopNumber becomes an empty string. The other arguments pass through unchanged,
		// and exceptions are not caught.
		if (etopNumber == null) {
			etopNumber = "";
		}
		UpdateBlockMsisdnRequestBuilder requestBuilder = new UpdateBlockMsisdnRequestBuilder(
				context, etopNumber, entityTypeId, blockMsisdn,
				entOrgId, baseRequest);
		// submitStepTwelve is used only by this method.
		return remoteApi.submitStepTwelve(requestBuilder.build(), context);
	}

	@Override
	public Response getBlockedMsisdn(Context context, String etopNumber,
			String entityTypeId, String isPremium, String entOrgId) {
		JSONObject baseRequest = new JSONObject();
		// The same null rule as blockNumber applies, and exceptions propagate.
		if (etopNumber == null) {
			etopNumber = "";
		}
		GetBlockedMsisdnRequestBuilder requestBuilder = new GetBlockedMsisdnRequestBuilder(
				context, etopNumber, entityTypeId, isPremium,
				entOrgId, baseRequest);
		// submitStepThirteen is used only by this method.
		return remoteApi.submitStepThirteen(requestBuilder.build(), context);
	}

	@Override
	public Response debitReservedAmount(Context context, String etopNumber,
			String entityTypeId, String payeeMsisdn, String amount,
			String mobileTransId, String pin, String date, String hhUniqueId) {
		JSONObject baseRequest = new JSONObject();
		// A null etopNumber becomes an empty string. mobileTransId goes to the builder as the
		// string it came in, and exceptions propagate.
		if (etopNumber == null) {
			etopNumber = "";
		}
		// amount, pin and date go to DebitReservedAmountRequestBuilder without being checked here.
		DebitReservedAmountRequestBuilder requestBuilder = new DebitReservedAmountRequestBuilder(
				context, etopNumber, entityTypeId, payeeMsisdn, 
				amount, mobileTransId, pin, 
				date, hhUniqueId, baseRequest);
		// Debit and credit go through separate steps: fourteen here, fifteen in
		// creditReservedAmount.
		return remoteApi.submitStepFourteen(requestBuilder.build(), context);
	}

	@Override
	public Response creditReservedAmount(Context context, String etopNumber,
			String payeeMsisdn, String date, String hhUniqueId) {
		JSONObject baseRequest = new JSONObject();
		// A null etopNumber becomes an empty string before building, and exceptions propagate.
		if (etopNumber == null) {
			etopNumber = "";
		}
		CreditReservedAmountRequestBuilder requestBuilder = new CreditReservedAmountRequestBuilder(
				context, etopNumber, payeeMsisdn, date, hhUniqueId, baseRequest);
		// Carries no entityTypeId, amount or pin; only the etop number, payee, date and unique id
		// reach the builder.
		return remoteApi.submitStepFifteen(requestBuilder.build(), context);
	}

}
