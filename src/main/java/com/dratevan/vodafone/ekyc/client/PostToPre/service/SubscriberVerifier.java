/*
 * Sends customer-verification and related requests to the server through one shared
 * ServerConnection, exposed as a RequestSender singleton. Every operation passes its request JSON
 * and context straight to execute and returns the server's Response unchanged. When execute
 * throws, the method reports the exception to the crash reporter, the app log and the error file.
 * It then returns a new Response with status "FAILURE" and a generic retry message, so callers
 * never see an exception and only need to check the status.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.model.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class SubscriberVerifier implements RequestSender {

	private static final String TAG = SubscriberVerifier.class.getSimpleName();
	private static RequestSender instance = null;
	private ServerConnection client;
	private AnalyticsTracker crashReporter;
	private Context context;

	/**
	 * Builds the connection and tracker from the first caller's context, which is also kept for
	 * writing the error file.
	 */
	private SubscriberVerifier(Context context) {
		this.context = context;
		this.client = new ServerConnection(context);
		this.crashReporter = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; the context
	 * argument matters only on the first call.
	 */
	public static synchronized RequestSender getInstance(Context context) {
		if (instance == null)
			instance = new SubscriberVerifier(context);
		return instance;
	}

	@Override
	public Response verifyCustomer(JSONObject requestJson, Context context) {
		Response response;
		try {
			// The request JSON is sent as given; since every method here calls the same execute,
			// the server operation that runs depends only on the request's content.
			response = client.execute(requestJson, context);
		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			// Each method passes its own label to FileUtils.logError, and that label, not the method
			// name, identifies the call in the error log.
			FileUtils.logError(this.context, e, "Checking sim availability");
			response = new Response();
			// The message text comes from the caller's context resources, while the error file
			// above is written with the context captured at construction.
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			// Callers tell this fallback apart by the "FAILURE" status; its message is the same
			// for every method.
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response verifyCustomerWithBiometric(JSONObject requestJson, Context context) {
		Response response;
		try {
			response = client.execute(requestJson, context);
		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "subscriberVerificationUsingRDService");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response getCynPattern(JSONObject requestJson, Context context) {
		Response response;
		try {
			// Same send-and-fallback flow as verifyCustomer; only the label written to the error
			// file differs.
			response = client.execute(requestJson, context);
		} catch (Exception e) {

			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Authenticating subscriber after CIF submission");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response checkOutstationBaseVerification(JSONObject requestJson, Context context) {
		Response response;
		try {
			response = client.execute(requestJson, context);
		} catch (Exception e) {

			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Submiting subscriber details");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response checkOutstationCustomer(JSONObject requestJson, Context context) {
		Response response;
		try {
			// Request and response are logged at info level around the call; if execute throws,
			// the response log is skipped and control goes to the catch.
			AppLogger.info(TAG, "checkIfOutstationCustomer requestJson: " + requestJson);
			response = client.execute(requestJson, context);
			AppLogger.info(TAG, "checkIfOutstationCustomer response: " + response);
		} catch (Exception e) {

			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Checking if Outstation Customer");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response creditReservedAmount(JSONObject requestJson, Context context) {
		Response response;
		try {
			AppLogger.info(TAG, "getLocalCities requestJson: " + requestJson);
			response = client.execute(requestJson, context);
			AppLogger.info(TAG, "getLocalCities response: " + response);
		} catch (Exception e) {

			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "getLocalCities");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response debitReservedAmount(JSONObject requestJson, Context context) {
		Response response;
		try {
			AppLogger.info(TAG, "getPincodes requestJson: " + requestJson);
			response = client.execute(requestJson, context);
			AppLogger.info(TAG, "getPincodes response: " + response);
		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "getPincodes");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response getBlockedMsisdn(JSONObject requestJson, Context context) {
		Response response;
		try {
			// Same flow as verifyCustomer, with no info logging around the call.
			response = client.execute(requestJson, context);
		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Key Subscriber lookup");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response fetchCity(JSONObject requestJson, Context context) {
		Response response;
		try {
			response = client.execute(requestJson, context);
		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Verify OTP Post To Pre");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response fetchPincode(JSONObject requestJson, Context context) {
		Response response;
		try {
			// The fallback built below is identical in every method, so a change to the failure
			// message or status must be repeated in each.
			response = client.execute(requestJson, context);
		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Resend OTP Post To Pre");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

}
