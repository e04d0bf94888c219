/*
 * Sends an add-on availability request through a server connection and always hands back a
 * Response. A thrown exception is reported, logged and turned into a FAILURE response with a
 * localized retry message. One shared instance is handed out by getInstance.
 */
package com.dratevan.vodafone.ekyc.client.add_on.availability;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.lookup.ServiceCaller;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class AddOnAvailabilityChecker implements ServiceCaller {
	private final static String TAG = AddOnAvailabilityChecker.class.getSimpleName();
	private static ServiceCaller instance = null;
	private Context context;
	private ServerConnection availabilityService;
	private AnalyticsTracker errorReporter;

	public AddOnAvailabilityChecker(Context context) {
		this.context = context;
		this.availabilityService = new ServerConnection(context);
		this.errorReporter = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized so concurrent first calls create one instance; the first caller's context is
	 * kept and later contexts are ignored.
	 */
	public synchronized static ServiceCaller getInstance(Context context) {
		if (instance == null) {
			instance = new AddOnAvailabilityChecker(context);
		}
		return instance;
	}

	/**
	 * Uses the context passed here, not the stored one, both for the call and for the error
	 * message resource.
	 */
	@Override
	public Response executeRequest(Context context, JSONObject request) {
		Response response;
		try {
			AppLogger.info(TAG, "checkAddOnAvailability request: " + request);
			response = this.availabilityService.execute(request, context);
			AppLogger.info(TAG, "checkAddOnAvailability response: " + response);
		} catch (Exception e) {
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Checking Add on availability");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
}
