/*
 * Sends a JSON request through a ServerConnection and turns any exception it throws into a FAILURE
 * Response with a localized "try again" message, so callers handle a Response instead of a thrown
 * error. One shared instance is created lazily by a synchronized getInstance and handed out as a
 * BannerRequestExecutor. The connection and analytics tracker are built once, from the Context
 * given on the first call.
 */
package com.dratevan.vodafone.ekyc.client.sendmsg.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.banner.api.BannerRequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RetailerAuthenticator implements BannerRequestExecutor {

	private static final String TAG = RetailerAuthenticator.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused afterwards, so the Context passed on later
	 * calls is ignored for construction.
	 */
	private static BannerRequestExecutor instance = null;

	private final Context context;
	private ServerConnection client;
	private AnalyticsTracker errorHandler;

	public RetailerAuthenticator(Context context) {
		this.context = context;
		client = new ServerConnection(context);
		errorHandler = AnalyticsTracker.getInstance(context);
	}

	public synchronized static BannerRequestExecutor getInstance(Context context) {
		if (instance == null) {
			instance = new RetailerAuthenticator(context);
		}
		return instance;
	}

	@Override
	public Response execute(Context context, JSONObject postData) {

		Response response = null;
		try {
			response = client.execute(postData, context);
		} catch (Exception e) {
			// The exception is logged, sent to analytics and written to the error file before the
			// failure Response is built.
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Retailer authentication");
			// Builds the Response returned to the caller in place of the exception, with status
			// "FAILURE".
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
}
