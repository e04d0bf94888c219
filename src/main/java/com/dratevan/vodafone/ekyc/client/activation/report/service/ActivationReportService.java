/*
 * Sends report requests to the server for the report screens and turns any failure into a FAILURE
 * response instead of an exception. One instance, created lazily through getInstance, holds a
 * ServerConnection and an AnalyticsTracker built from the context given on the first call. Every
 * request method follows the same path. The caller's JSON goes unchanged to
 * ServerConnection.execute and its result is returned as is. On an exception, the error is written
 * to the app log, the analytics tracker and the error file, and then a failure Response is built.
 * The methods differ only in their log text.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.records.RecordsClient;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class ActivationReportService implements RecordsClient{
	
	private static final String TAG = ActivationReportService.class.getSimpleName();
	
	private static RecordsClient instance = null;
	private ServerConnection reportClient = null;
	private AnalyticsTracker errorLogger = null;
	private Context context;

	private ActivationReportService(Context context) {
		this.reportClient = new ServerConnection(context);
		this.context = context;
		errorLogger = AnalyticsTracker.getInstance(this.context);
	}
	
	/**
	 * Synchronized so that concurrent first calls build a single instance; any context passed
	 * after that is ignored, so the connection and the logging keep the first caller's context.
	 */
	public static synchronized RecordsClient getInstance(Context context) {
		if (instance == null) {
			instance = new ActivationReportService(context);
		}
		return instance;
	}


	@Override
	public Response sendEntityRecords(org.json.me.JSONObject jsonRequest, Context context) {
		Response response = null;
		
		try {
			// The JSON is forwarded unchanged, so the payload alone decides which report is
			// fetched; this method only wraps the call with logging and error handling.
			response = this.reportClient.execute(jsonRequest, context);
			
			
			AppLogger.debug(TAG, "reports response : " + response);
		} catch (Exception exception) {
			
			AppLogger.errorWithThrowable(exception);
			errorLogger.logException(exception);
			AppLogger.errorWithThrowable(exception);
			// The error file entry uses the context stored at construction, while the failure
			// message below is read from the context passed to this call.
			FileUtils.logError(this.context, exception,"Getting all activation reports");
			
			// Every exception, checked or runtime, ends here, so this method never throws to its
			// caller; the caller gets a new Response with status FAILURE and the localized retry
			// message, and should check the status rather than catch.
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		
		return response;
	}

	@Override
	public Response sendDateRecords(org.json.me.JSONObject jsonRequest, Context context) {
		Response response = null;
		
		try {
			response = this.reportClient.execute(jsonRequest, context);
			
			
			AppLogger.debug(TAG, "Update mob no reports response : " + response);
		} catch (Exception exception) {
			
			AppLogger.errorWithThrowable(exception);
			errorLogger.logException(exception);
			AppLogger.errorWithThrowable(exception);
			FileUtils.logError(this.context, exception,"Getting all Update mob no reports");
			
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		
		return response;
	}

	@Override
	public Response sendRetailerRecords(org.json.me.JSONObject jsonRequest, Context context) {
		// A fixed label is logged before the request; after that this method behaves the same as
		// sendEntityRecords.
		AppLogger.debug(TAG, "getSimexAllUpdateMobileRequests");
		Response response = null;
		
		try {
			response = this.reportClient.execute(jsonRequest, context);
			AppLogger.debug(TAG, "Update mob no reports response : " + response);
		} catch (Exception exception) {
			
			AppLogger.errorWithThrowable(exception);
			errorLogger.logException(exception);
			AppLogger.errorWithThrowable(exception);
			FileUtils.logError(this.context, exception,"Getting all Simex reports");
			
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		
		return response;
	}
	
	@Override
	public Response sendEntityTypeRecords(org.json.me.JSONObject jsonRequest, Context context) {
		Response response = null;
		
		try {
			response = this.reportClient.execute(jsonRequest, context);
			AppLogger.debug(TAG, "Customer reports response : " + response);
		} catch (Exception exception) {
			
			AppLogger.errorWithThrowable(exception);
			errorLogger.logException(exception);
			AppLogger.errorWithThrowable(exception);
			FileUtils.logError(this.context, exception,"Getting all Customer reports");
			
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		
		return response;
	}
	
	@Override
	public Response sendEntityRecordsByType(org.json.me.JSONObject jsonRequest, Context context) {
		Response response = null;
		
		try {
			response = this.reportClient.execute(jsonRequest, context);
			AppLogger.debug(TAG, "Payout reports response : " + response);
		} catch (Exception exception) {
			
			AppLogger.errorWithThrowable(exception);
			errorLogger.logException(exception);
			AppLogger.errorWithThrowable(exception);
			FileUtils.logError(this.context, exception,"Getting all Payout reports");
			
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		
		return response;
	}

	@Override
	public Response sendEtopRecords(org.json.me.JSONObject jsonRequest, Context context) {
		Response response = null;

		try {
			response = this.reportClient.execute(jsonRequest, context);
			AppLogger.debug(TAG, "Red Together reports response : " + response);
		} catch (Exception exception) {

			AppLogger.errorWithThrowable(exception);
			errorLogger.logException(exception);
			AppLogger.errorWithThrowable(exception);
			// Same contract as the other send methods: a FAILURE Response comes back in place of a
			// thrown exception.
			FileUtils.logError(this.context, exception, "Getting all Red Together reports");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
}
