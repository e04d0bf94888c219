/*
 * Each of the seven request methods hands its JSON parameters and the caller's context to one
 * shared ServerConnection and returns the Response it produces; none of them builds or inspects
 * the request. When execute throws, the exception goes to the analytics tracker, the app logger
 * and a file log tagged with a short label. A new Response with status "FAILURE" and the localized
 * retry message then stands in for it, so callers receive a Response rather than the exception.
 * Instances come only from getInstance, which builds one lazily and then reuses it.
 */
package com.dratevan.vodafone.ekyc.client.mnp.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycRequestHandler;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/**
 * Sends MNP requests to the back end web services and returns a failure response
 * when a request throws.
 */
public class MnpRequestService implements KycRequestHandler {
	private static final String TAG = MnpRequestService.class.getSimpleName();
	/**
	 * Process-wide; getInstance sets it once and nothing in this class clears it.
	 */
	private static KycRequestHandler instance = null;
	/**
	 * Context from the first getInstance call, used only for the file error log. Message strings
	 * come from each call's currentContext instead.
	 */
	private Context context;
	/**
	 * Single connection that performs every request, built from the first context.
	 */
	private ServerConnection executor;
    private AnalyticsTracker crashLogger;
    
	
	private MnpRequestService(Context context) {
		this.context=context;
		executor = new ServerConnection(context);
		crashLogger = AnalyticsTracker.getInstance(context);
	}
	
	/**
	 * Synchronized so that racing first calls create one instance. A later call's context is
	 * ignored.
	 */
	public synchronized static KycRequestHandler getInstance(Context context){
		if(instance == null){
			instance = new MnpRequestService(context);
		}
		return instance;
	}

	@Override
	public Response checkSimAvailability(JSONObject requestParams, Context currentContext) {
		Response response;
		// Any exception from execute, checked or runtime, is turned into a failure Response below
		// instead of reaching the caller.
		try {
			response = executor.execute(requestParams, currentContext);

		} catch (Exception ex) {
			// Each failure is recorded in three places: the crash tracker, the app log and a file
			// log labelled with the operation.
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(context, ex, "Checking sim availability");
			// The failure response sets only a message and the status string. Any other field
			// keeps whatever default Response gives it.
			response = new Response();
			// The message is read from the caller's context, not the stored one, so it resolves
			// against the resources of the screen making the call.
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response fetchSubscriberDetails(JSONObject requestParams, Context currentContext) {
		Response response;
		try {
			response = executor.execute(requestParams, currentContext);

		} catch (Exception ex) {
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			// The label is the only thing that tells these file log entries apart from those of
			// the other methods.
			FileUtils.logError(context, ex, "Fetching subscriber details");
			response = new Response();
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitSubscriberDetails(JSONObject requestParams, Context currentContext) {
		Response response;
		try {
			response=executor.execute(requestParams,currentContext);

		} catch (Exception ex) {
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(context, ex, "Submiting subscriber details");

			response = new Response();
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitDocument(JSONObject requestParams, Context currentContext) {
		Response response;
		try {
			response=executor.execute(requestParams,currentContext);

		} catch (Exception ex) {
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(context, ex, "Authenticating subscriber after CIF submission");
			
			response = new Response();
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response checkOutstationCustomer(JSONObject requestParams, Context currentContext) {
		Response response;
		try {
			// Logs the full request JSON at info level before the call. Only
			// checkOutstationCustomer, fetchCities and fetchPincodes log like this.
			AppLogger.info(TAG, "checkIfOutstationCustomer requestJson: " + requestParams);
			response = executor.execute(requestParams, currentContext);
			// Reached only when execute returns, so failed calls leave a request line with no
			// response line after it.
			AppLogger.info(TAG, "checkIfOutstationCustomer response: " + response);
		} catch (Exception ex) {
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(context, ex, "Checking if Outstation Customer");
			response = new Response();
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response fetchCities(JSONObject requestParams, Context currentContext) {
		Response response;
		try {
			AppLogger.info(TAG, "getCities requestJson: " + requestParams);
			response = executor.execute(requestParams, currentContext);
			AppLogger.info(TAG, "getCities response: " + response);
		} catch (Exception ex) {
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(context, ex, "getLocalCities");
			response = new Response();
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response fetchPincodes(JSONObject requestParams, Context currentContext) {
		Response response;
		try {
			AppLogger.info(TAG, "getPincodes requestJson: " + requestParams);
			response = executor.execute(requestParams, currentContext);
			AppLogger.info(TAG, "getPincodes response: " + response);
		} catch (Exception ex) {
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(context, ex, "getPincodes");
			response = new Response();
			response.setMessage(currentContext.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
}
