/*
 * A process-wide request service that sends each JSON request through one ServerConnection and
 * turns any exception into a failure Response. getInstance builds the single instance on its first
 * call. The three execute methods differ only in the label written to the error log. Callers get
 * either what client.execute returned or a FAILURE response with a localized retry message.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.data;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.store.api.StoreRequestApi;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class BalanceService implements StoreRequestApi {

	private ServerConnection client;
	private static StoreRequestApi instance;
	private static final String TAG = BalanceService.class.getSimpleName();
	private AnalyticsTracker errorReporter;

	/**
	 * Built once only, so the connection and tracker keep the context from the first getInstance
	 * call; contexts passed later are ignored here.
	 */
	private BalanceService(Context context) {
		client = new ServerConnection(context);
		errorReporter = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized so that two first calls on different threads cannot create two instances.
	 */
	public static synchronized StoreRequestApi getInstance(Context context) {
		if (instance == null) {
			instance = new BalanceService(context);
		}
		return instance;
	}

	@Override
	public Response executeRetailerInfo(JSONObject jsonObject, Context context) {

		Response jsonResponse = null;
		try {
			jsonResponse = client.execute(jsonObject, context);
		} catch (Exception e) {

			// The exception is reported to analytics, the app log and a log file labelled "get My
			// Balance" before the fallback response is built.
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "get My Balance");
			// The fallback response carries status "FAILURE" and the some_error_occured_try_again
			// string, read from the caller's context.
			jsonResponse = new Response();
			jsonResponse.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			jsonResponse.setStatus("FAILURE");
		}
		return jsonResponse;

	}

	@Override
	public Response executeStoreList(JSONObject jsonObject, Context context) {

		Response jsonResponse = null;
		try {
			jsonResponse = client.execute(jsonObject, context);
		} catch (Exception e) {

			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			// The same fallback as above; only the log label, "get Expiry Date", differs.
			FileUtils.logError(context, e, "get Expiry Date");
			jsonResponse = new Response();
			jsonResponse.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			jsonResponse.setStatus("FAILURE");
		}
		return jsonResponse;

	}
	
	@Override
	public Response executeStoreStatus(JSONObject jsonObject, Context context) {
		
		Response jsonResponse = null;
		try {
			jsonResponse = client.execute(jsonObject, context);
		} catch (Exception e) {

			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			// Logged under "get key subscriber lookup", then the same FAILURE response as the
			// other methods is returned.
			FileUtils.logError(context, e, "get key subscriber lookup");
			jsonResponse = new Response();
			jsonResponse.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			jsonResponse.setStatus("FAILURE");
		}
		return jsonResponse;
	}

}
