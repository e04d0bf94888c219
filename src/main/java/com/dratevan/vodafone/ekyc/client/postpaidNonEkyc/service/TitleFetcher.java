/*
 * Singleton request handler that sends a JSON request through the postpaid gateway request object
 * and returns its response. Any exception is logged to analytics, the app logger and an error
 * file. It is then turned into a FAILURE response carrying a localized retry message, so callers
 * get a Response instead of an exception.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.PostpaidGatewayRequest;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.activity.api.ActivityCaller;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class TitleFetcher implements ActivityCaller {

	private static ActivityCaller instance = null;

	private Context context;
	private PostpaidGatewayRequest requestSender;
	private AnalyticsTracker exceptionHandler;

	private TitleFetcher(Context context) {
		this.context = context;
		requestSender = new PostpaidGatewayRequest(context);
		exceptionHandler = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Creation is synchronized and lazy. The first caller's context is the one kept, and later
	 * contexts are ignored.
	 */
	public static synchronized ActivityCaller getInstance(Context context) {
		if (instance == null) {
			instance = new TitleFetcher(context);
		}
		return instance;
	}

	@Override
	public Response execute(final Activity activity, final org.json.me.JSONObject json) {
		Response response;
		try {
			AppLogger.debug(" getTitle Json" + json);
			response = requestSender.execute(json, activity);
			AppLogger.debug(" getTitle Json Response" + response);
		} catch (Exception e) {
			exceptionHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Fetching getTitle Type");
			// The fallback message reads the activity's resources, so activity must be non-null on
			// this path.
			response = new Response();
			response.setMessage(activity.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
}
