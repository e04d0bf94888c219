/*
 * Wraps each server request behind the ServiceCalls methods, all of which send their JSON through
 * one shared ServerConnection. A caller obtains the singleton with getInstance, which builds the
 * connection and analytics tracker from the first context it is given. Each method calls execute
 * with the caller's JSON and context; which operation is performed depends only on the JSON, since
 * every method sends it the same way. A failure becomes a Response marked FAILURE, so callers
 * check the status instead of catching exceptions.
 */
package com.dratevan.vodafone.ekyc.client.login.model;

import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.service.ServiceCalls;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import org.json.me.JSONObject;

/**
 * Every call forwards the JSON to ServerConnection.execute. On any exception it logs to analytics,
 * AppLogger and the file log, then returns a FAILURE Response with the generic retry message
 * instead of throwing.
 */
public class EkycRequestService implements ServiceCalls {

	private static ServiceCalls instance;
	private static final String TAG = EkycRequestService.class.getSimpleName();

	/**
	 * One connection serves every request method, so any state it holds is shared across all of
	 * them.
	 */
	private ServerConnection apiClient;
	private AnalyticsTracker errorLogger;

	private EkycRequestService(final Context context) {

		this.apiClient = new ServerConnection(context);
		this.errorLogger = AnalyticsTracker.getInstance(context);

	}

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public synchronized static ServiceCalls getInstance(Context context) {

		// Later calls ignore their context and return the instance built with the first one.
		if (instance == null) {

			instance = new EkycRequestService(context);
		}

		return instance;
	}

	@Override
	public Response generateOtp(JSONObject jsonObject, Context context) {

		// Stays null only if execute itself returns null.
		Response response = null;

		try {

			// The JSON is passed through unchanged; the method name has no effect on what is sent.
			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			// Each failure is reported to analytics, AppLogger and the file log, in that order,
			// before the fallback is built.
			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			// The label is written to the file log with the exception so the failing operation can
			// be told apart there.
			FileUtils.logError(context, e, "Generating OTP");

			response = new Response();
			// The message is resolved through the context passed to this call, not the one kept
			// from construction.
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			// Callers tell a failed request apart by this status string.
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response verifyOtp(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Verifying OTP");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response resendOtp(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Resending OTP");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response fetchOtgDeviceBrands(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Show brands");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp, but AppLogger is called before analytics.
	 */
	@Override
	public Response fetchOtgSupportedDevices(JSONObject jsonObject,Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e); // logging error.
			// This label identifies the supported-devices lookup in the file log.
			FileUtils.logError(context, e, "Show OTG supported Devices");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response submitRetailerRequest(JSONObject jsonObject,Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			// Uses its own label string for the file log, not the method name.
			FileUtils.logError(context, e, "getCircleCodeNDistrict");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response logout(JSONObject jsonObject,Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			// The failure is logged and returned as FAILURE; a failed logout does not throw to the
			// caller.
			FileUtils.logError(context, e, "Logout");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Takes the context first and the JSON second, the reverse of the other methods, so arguments
	 * must be passed in this order.
	 */
	@Override
	public Response fetchTrainingVideos(Context context,JSONObject jsonObject) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "getTrainingVideos");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response setPassword(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			// As in every method here, the message comes from the shared try-again string
			// resource, not one specific to passwords.
			FileUtils.logError(context, e, "Setting Password");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response verifyPassword(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Verifying Password");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response changePassword(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Changing Password");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response generateForgotPasswordOtp(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			// This label distinguishes the forgot-password OTP request from the login OTP request
			// in the file log.
			FileUtils.logError(context, e, "Generating OTP for Security");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	/**
	 * Same send-and-fallback behaviour as generateOtp.
	 */
	@Override
	public Response updateEnrollmentStatus(JSONObject jsonObject, Context context) {

		Response response = null;

		try {

			response = apiClient.execute(jsonObject, context);
		} catch (Exception e) {

			errorLogger.logException(e); // logging error.
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "updateEnrollStatus");

			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}



		// Returns either the server's response or the FAILURE fallback built above.
		return response;
	}

}
