/*
 * Sends GST requests to the server through one ServerConnection, as a lazily created singleton
 * behind RequestSender. The first caller's Context is kept for the connection, analytics and file
 * logging. All three send methods follow one pattern: log the JSON request, execute it and log the
 * response. On any exception they log it to analytics, the app log and a file, then return a
 * Response with status FAILURE and a generic retry message, so callers get a Response instead of
 * an exception.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.verification.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class GstRegistrationService implements RequestSender {

	private static final String TAG = GstRegistrationService.class.getSimpleName();

	private Context context;

	private static RequestSender instance = null;
	private ServerConnection requestClient = null;
	private AnalyticsTracker errorHandler = null;

	/**
	 * Constructor is private.
	 */
	private GstRegistrationService(Context context) {
		this.context = context;
		requestClient = new ServerConnection( context);

		errorHandler = AnalyticsTracker.getInstance(this.context);

	}

	/**
	 * Synchronized method to get the instance of this class
	 */
	public static synchronized RequestSender getInstance(Context context) {
		// Only the first call's Context builds the instance and later arguments are ignored;
		// synchronized stops two threads from creating two instances.
		if (instance == null) {
			instance = new GstRegistrationService(context);
		}
		return instance;
	}

	@Override
	public Response sendRetailerVerification(JSONObject input,Context context) {
		Response result = null;
		try {
			AppLogger.info(TAG, "retailerVerificationForGST request: " + input);
			// Request and response are logged in full at info level.
			result = requestClient.execute( input,context);
			AppLogger.info(TAG, "retailerVerificationForGST response: " + result);

		} catch (final Exception e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "retailer verification for GST");
			// A fresh Response replaces any partial result, so callers can check the status for
			// FAILURE.
			result = new Response();
			result.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			result.setStatus("FAILURE");
		}

		return result;
	}

	@Override
	public Response sendMsisdnDetails(JSONObject input,Context context) {

		Response result = null;
		try {
			AppLogger.info(TAG, "subscriberVerificationForGST request: " + input);
			result = requestClient.execute( input,context);
			AppLogger.info(TAG, "subscriberVerificationForGST response: " + result);
		} catch (final Exception e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "GST Subscriber Verification");

			result = new Response();
			result.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			result.setStatus("FAILURE");
		}
		return result;
	}

	@Override
	public Response sendAddTransaction(JSONObject input,Context context) {

		Response result = null;
		try {
			AppLogger.info(TAG, "gstRegistration request: " + input);
			result = requestClient.execute( input,context);
			AppLogger.info(TAG, "gstRegistration response: " + result);
		}

		catch (final Exception e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "GST Registration Form Submission");

			result = new Response();
			result.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			result.setStatus("FAILURE");
		}

		return result;
	}

}
