/*
 * Sends a session-id request through a shared ServerConnection. Any exception during the call is
 * mapped to a FAILURE Response carrying a localized retry message. The single instance, reached
 * through getInstance, keeps the Context, connection and analytics tracker from the first call.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.session;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class SessionIdHandler implements VerificationSender {

	private static VerificationSender instance = null;

	private ServerConnection apiClient;

	private Context context;

	private AnalyticsTracker errorLogger;

	private static final String TAG = SessionIdHandler.class.getSimpleName();

	public SessionIdHandler(Context context) {
		this.context = context;
		this.apiClient = new ServerConnection(context);
		this.errorLogger = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized lazy creation. Only the first Context is used; later calls get the same
	 * instance regardless of their argument.
	 */
	public static synchronized VerificationSender getInstance(Context context) {
		if (instance == null) {
			instance = new SessionIdHandler(context);
		}
		return instance;
	}

	@Override
	public Response send(JSONObject details, Context context) {

		Response response = null;
		try {
			// The catch below takes every exception type, so network or parsing failures inside
			// execute do not reach the caller.
			response = apiClient.execute(details, context);
		} catch (Exception e) {
			this.errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
			// The file log is tagged "Generate Session id" and written with the stored context.
			// The message resource is resolved through the caller's context argument.
			FileUtils.logError(this.context, e, "Generate Session id");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");

		}

		return response;
	}
}
