/*
 * Turns caller requests into calls on a ResponseSender. Each method creates a new JSONObject,
 * hands it with the inputs to a request builder, and passes the built request plus the Context to
 * one gateway method. Five of the six methods catch any Exception, log it to AnalyticsTracker and
 * AppLogger, and return a new empty Response instead of null; verifyRetailer has no such guard. A
 * static getInstance keeps one shared instance, though the public constructor still allows others.
 */
package com.dratevan.vodafone.ekyc.core.gateway2;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.flow.impl.EkycFlowImpl;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestMarker;
import com.dratevan.vodafone.ekyc.core.registration.api.ResponseSender;
import com.dratevan.vodafone.ekyc.core.request.builder.foreigner.BiometricVerificationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.foreigner.ForeignCountryNameRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.foreigner.ForeignerActionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.foreigner.SubmitForeignerReverifiedFormRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.foreigner.VerifyForeignCustomerMsisdnRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.foreigner.VerifyOtpForeignNationalityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RequestGatewayImpl implements RequestExecutor {

	private static final String TAG = EkycFlowImpl.class.getSimpleName();

	private ResponseSender gateway;

	private RequestMarker responseHandler;

	/**
	 * Set on the first getInstance call and never reset by this class.
	 */
	private static RequestGatewayImpl instance;

	public RequestGatewayImpl(ResponseSender gateway, RequestMarker responseHandler) {
		this.gateway = gateway;
		this.responseHandler = responseHandler;
	}

	/**
	 * Only the first call's gateway and responseHandler are used; later calls return the existing
	 * instance and ignore their arguments. The method is synchronized so two threads racing on the
	 * first call cannot build two instances.
	 */
	public static synchronized RequestExecutor getInstance(ResponseSender gateway, RequestMarker responseHandler) {
		if (instance == null) {
			instance = new RequestGatewayImpl(gateway, responseHandler);
		}
		return instance;
	}

	@Override
	public Response executeRequest(Context context, JSONObject request) {
		Response response = null;
		try {
			JSONObject requestData = new JSONObject();
			response = gateway.uceSubscriberVerification(new VerifyForeignCustomerMsisdnRequestBuilder(request, requestData).build(), context);
		} catch (Exception ex) {
			AnalyticsTracker.getInstance(context).logException(ex);
			response = new Response();
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
		}
		return response;
	}

	@Override
	public Response fetchBaseVerification(Context context, JSONObject request) {
		Response response = null;
		try {
			JSONObject requestData = new JSONObject();
			response = gateway.verifyOtp(new VerifyOtpForeignNationalityRequestBuilder(context, request, requestData).build(), context);
		} catch (Exception ex) {
			AnalyticsTracker.getInstance(context).logException(ex);
			response = new Response();
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
		}
		return response;
	}

	@Override
	public Response submitBaseVerification(Context context, JSONObject request, String state, String countryName) {
		Response response = null;
		try {
			JSONObject requestData = new JSONObject();
			response = gateway.resendVerifyOtp(new ForeignerActionRequestBuilder(request, requestData, state, countryName).build(), context);
		} catch (Exception ex) {
			AnalyticsTracker.getInstance(context).logException(ex);
			response = new Response();
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
		}
		return response;
	}

	@Override
	public Response verifyBiometric(Context context, JSONObject request) {
		Response response = null;
		try {
			JSONObject requestData = new JSONObject();
			response = gateway.foreignNationalityCifSubmission(new SubmitForeignerReverifiedFormRequestBuilder(request, requestData).build(), context);
		} catch (Exception ex) {
			AnalyticsTracker.getInstance(context).logException(ex);
			response = new Response();
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
		}
		return response;
	}

	@Override
	public Response fetchCountries(Context context, String value, String circleCode, String borrowerName) {
		Response response = null;
		try {
			JSONObject requestData = new JSONObject();

			requestData.put("state", value);

			requestData.put("circleCode", circleCode);

			requestData.put("countryName", borrowerName);
			response = gateway.foreignCountryCifSubmission(new ForeignCountryNameRequestBuilder(requestData).build(), context);

		} catch (Exception ex) {
			AnalyticsTracker.getInstance(context).logException(ex);
			response = new Response();
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
		}
		return response;
	}

	@Override
	public Response verifyRetailer(Context context, String agentName, String retailerName, String circleCode, String gender, JSONObject matchDetailsObject, JSONObject addressJsonObj, String msisdn, String poa, String poi, String poaDocNumber, String poiDocNumber, String poaExpiryDate, String poiExpiryDate, String poaIssueDate, String poaIssueDistrict, String poaIssueCountry) {
		Response response = null;
		JSONObject requestData = new JSONObject();

		response = gateway.retailerVerificationForUce(new BiometricVerificationRequestBuilder(context, agentName, retailerName, circleCode, gender, requestData, matchDetailsObject, addressJsonObj, msisdn, poa, poi, poaDocNumber, poiDocNumber, poaExpiryDate, poiExpiryDate, poaIssueDate, poaIssueDistrict, poaIssueCountry).build(), context);
		return response;
	}
}
