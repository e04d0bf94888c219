/*
 * Forwards each activation step's JSON request to the server through one shared ServerConnection
 * and hands the resulting Response back to the caller. Every step method except submitStepOne has
 * the same shape: it runs execute and may log the request and response. If execute throws, it
 * reports the exception to analytics, the app log and a local error file, then returns a locally
 * built Response with status "FAILURE" and a localized try-again message. For those methods a
 * thrown exception becomes a Response, so callers must check its status. The class is a
 * process-wide singleton, so the connection, tracker and stored Context are created once and
 * reused by every step.
 */
package com.dratevan.vodafone.ekyc.client.activations.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.ServiceCaller;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/**
 * No step method changes the fields set in the constructor, so one call's request cannot leave
 * state behind for the next.
 */
public class ActivationServiceImpl implements ServiceCaller {

	/**
	 * Created lazily by getInstance and never reset, so it lasts for the rest of the process.
	 */
	private static ServiceCaller instance = null;
	private ServerConnection executor;
	private AnalyticsTracker errorReporter;
	/**
	 * The Context from the first getInstance call, used here only to write error files; each
	 * step's own context argument resolves the error message and is passed to execute.
	 */
	private Context context;
	
	private static final String TAG = ActivationServiceImpl.class.getSimpleName();

	/**
	 * Private, so the only way to get an instance is through getInstance; the connection and
	 * tracker are built from the same Context that is stored in the field.
	 */
	private ActivationServiceImpl(Context context) {
    	this.context = context;
		executor = new ServerConnection(context);
		errorReporter = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized, so two threads racing on the first call cannot build two instances. Only the
	 * first call's context is kept; later context arguments are ignored once the instance exists.
	 */
	public static synchronized ServiceCaller getInstance(Context context) {
		if (instance == null) {
			instance = new ActivationServiceImpl(context);
		}
		return instance;
	}

	/**
	 * The request is logged only after execute returns, so a call that throws leaves no request
	 * line in the info log, only the error entries from the catch.
	 */
	@Override
	public Response submitStepOneAlt(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "checkSimAvailabilityAndIMEIValidation requestJson: "+requestJson);
		} catch (Exception e) {
			// The exception is reported three ways: analytics tracker, app log, and an error file
			// tagged with a step label. Across the steps, that label is the only part of this
			// block that differs.
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Checking sim availability");
			// A fresh Response replaces whatever execute might have produced. It carries status
			// "FAILURE" and the try-again text resolved from the caller's context, not the stored
			// one.
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitStepTwoAlt(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Checking CYN sim availability");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitStepThree(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Fetching subscriber details");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitStepFour(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Submiting subscriber details");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	/**
	 * The request is logged before execute and the response after it, so when execute throws, only
	 * the request line appears, followed by the catch's error entries.
	 */
	@Override
	public Response submitStepFive(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			AppLogger.info(TAG, "checkIfOutstationCustomer requestJson: "+requestJson);
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "checkIfOutstationCustomer response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Checking if Outstation Customer");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
	@Override
	public Response submitStepSix(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			AppLogger.info(TAG, "getLocalCities requestJson: "+requestJson);
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "getLocalCities response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "getLocalCities");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
	@Override
	public Response submitStepSeven(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			AppLogger.info(TAG, "getPincodes requestJson: "+requestJson);
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "getPincodes response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "getPincodes");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
	/**
	 * Shares its log text and error label with submitStepSeven, so entries from both steps appear
	 * under the same wording.
	 */
	@Override
	public Response submitStepEight(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			AppLogger.info(TAG, "getPincodes requestJson: "+requestJson);
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "getPincodes response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "getPincodes");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
	@Override
	public Response submitStepNine(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "CYN Request");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
	@Override
	public Response submitStepTen(JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "submit provisioning Request");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
	
	/**
	 * The only step without a catch. Any exception from execute reaches the caller unchanged, and
	 * no analytics or error-file entry is written for it here.
	 */
	@Override
	public Response submitStepOne(Context context, JSONObject requestJson) {
		return executor.execute(requestJson, context);
	}

	@Override
	public Response submitStepTwo(Context context, JSONObject requestJson) {
		Response response = null;
		try {
		response = executor.execute(requestJson, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "vodafonePlayPropostion");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	/**
	 * Only the response is logged, after execute returns; the request content is not logged for
	 * this step.
	 */
	@Override
	public Response submitStepEleven(
			JSONObject requestJson, Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "submitFRCDetails response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "submitFRCDetails");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitStepTwelve(JSONObject requestJson,
			Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "blockMsisdn number response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "blockMsisdn");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	/**
	 * Same body, log text and error label as submitStepTwelve; only the interface method it
	 * fulfils differs.
	 */
	@Override
	public Response submitStepThirteen(JSONObject requestJson,
			Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "blockMsisdn number response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "blockMsisdn");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response submitStepFourteen(JSONObject requestJson,
			Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "debit amount from cyn number response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "debit");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	/**
	 * Same body, log text and error label as submitStepFourteen.
	 */
	@Override
	public Response submitStepFifteen(JSONObject requestJson,
			Context context) {
		Response response = null;
		try {
			response = executor.execute(requestJson, context);
			AppLogger.info(TAG, "debit amount from cyn number response: "+response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "debit");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
}
