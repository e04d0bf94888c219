/*
 * Forwards each postpaid request JSON to one gateway client held by a single process-wide
 * instance, and hands back the gateway's Response as returned. Every request method has the same
 * shape: execute the request, and on any Exception report it to the analytics tracker, the app
 * logger and the error file log under a short label, then build a fresh Response with status
 * FAILURE and a localized retry message. The instance and its gateway client are built from the
 * Context given on the first getInstance call. Each request method still uses its own Context
 * argument for the gateway call and the message lookup.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.common;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.PostpaidGatewayRequest;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackRequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/*
 * Sends postpaid requests through the gateway; any failure is reported and
 * turned into a FAILURE response.
 */
public class PostPaidServiceImpl implements FlexiPackRequestService {

	private static final String TAG = PostPaidServiceImpl.class.getSimpleName();

	/**
	 * The one shared service, created lazily by getInstance and never reset here, so it and the
	 * Context it captured stay alive for the rest of the process.
	 */
	private static FlexiPackRequestService instance = null;

	/**
	 * Gateway client built once from the first Context; every request method below sends its JSON
	 * through this same object.
	 */
	private PostpaidGatewayRequest requestClient;

	/**
	 * Context from the first getInstance call; it is only passed to FileUtils.logError, while
	 * gateway calls and message lookups use the Context each method receives.
	 */
	private Context context;

	/**
	 * Tracker that receives each caught exception first, before the app logger and the file log
	 * see it.
	 */
	private AnalyticsTracker errorReporter;

	/**
	 * Private, so getInstance is the only way to build one; the three fields are set here and not
	 * reassigned anywhere in the class.
	 */
	private PostPaidServiceImpl(Context context) {

		this.context = context;
		requestClient = new PostpaidGatewayRequest(context);
		errorReporter = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized so two threads racing on the first call cannot each build an instance; once one
	 * exists the argument is ignored, e.g. a later call with a different Context still returns the
	 * object holding the first one.
	 */
	public synchronized static FlexiPackRequestService getInstance(Context context) {
		if (instance == null) {
			instance = new PostPaidServiceImpl(context);
		}
		return instance;
	}

	@Override
	public Response fetchActivationType(JSONObject object, Context context) {

		// Whatever execute returns, null included, goes back to the caller untouched; the catch
		// block is the only place this class creates a Response.
		Response response = null;
		try {
			// Only the two activation-type methods write the request and the response to the debug
			// log; both are concatenated into the message, so their string forms are built on
			// every call.
			AppLogger.debug(" Activation Json" + object);
			// Uses this call's Context rather than the stored one, so the Context passed with each
			// request is the one the gateway client receives.
			response = requestClient.execute(object, context);
			AppLogger.debug(" Activation Json Response" + response);
		} catch (Exception e) {
			// Failures are reported in this order: analytics tracker, app logger with the stack
			// trace, then the file log with a short label naming the operation.
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			// The label is what tells file-log entries apart; fetchActivationType and
			// getActivationType pass the same text, as do several groups of methods below.
			FileUtils.logError(this.context, e, "Fetching Activation Type");
			// A new Response for each failure, so a caller always gets a status and message even
			// when the request never completed.
			response = new Response();
			// The retry text is looked up through the Context passed to this call, so it comes
			// from that Context's resources.
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			// Callers tell a local failure from a gateway reply by this status string; the message
			// is the generic retry text, never the exception's own message.
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response getActivationType(JSONObject object, Context context) {

		// Same steps and same file-log label as fetchActivationType, including the debug lines
		// before and after execute.
		Response response = null;
		try {
			AppLogger.debug(" Activation Json" + object);
			response = requestClient.execute(object, context);
			AppLogger.debug(" Activation Json Response" + response);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Activation Type");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchCustomerType(JSONObject object, Context context) {

		// From here on no method writes debug output; logging happens only on the failure path.
		Response response = null;
		try {
			// The JSON is forwarded unchanged and execute gets no other argument, so the request
			// object alone must say which operation the gateway should run.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			// Same label as getCustomerType, so file-log entries from the two read the same.
			FileUtils.logError(this.context, e, "Fetching Customer Type");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response getCustomerType(JSONObject object, Context context) {

		Response response = null;
		try {
			// Behaves exactly like fetchCustomerType, down to the file-log label.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Customer Type");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchCorporateAccountType(JSONObject object, Context context) {

		Response response = null;
		try {
			// Corporate account types travel through the same client as every other call; only the
			// file-log label differs.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Corporate Account Type");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response fetchOrganizationUnit(JSONObject object, Context context) {

		Response response = null;
		try {
			// A failure here is labelled for the organization unit lookup; the returned FAILURE
			// response is identical to every other method's.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Organization Unit");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchConsumerTariffPlans(JSONObject object, Context context) {

		Response response = null;
		try {
			// The three tariff-plan methods for consumer, corporate and flexi differ only in their
			// file-log labels.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Tariff Plan For Consumer");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchCorporateTariffPlans(JSONObject object, Context context) {

		Response response = null;
		try {
			// Corporate tariff plans use the same gateway client and failure handling as the
			// consumer variant above.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Tariff Plan For Corporate");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchFlexiTariffPlans(JSONObject object, Context context) {

		Response response = null;
		try {
			// Flexi tariff plans use the same gateway client and failure handling as the consumer
			// and corporate variants.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Tariff Plan For Flexi");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchSchemesForTariffPlan(JSONObject object, Context context) {

		Response response = null;
		try {
			// Schemes, waivers and the two VAS lookups below each carry a distinct label naming
			// what they are based on.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Scheme Based On Tariff Plan");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchWaiversForScheme(JSONObject object, Context context) {

		Response response = null;
		try {
			// Waiver lookup for a scheme; a failure is labelled by its scheme basis.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Waiver Based On Scheme");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchVasForTariff(JSONObject object, Context context) {

		Response response = null;
		try {
			// VAS lookup keyed by tariff; its label differs from fetchVasForWaiver only in the
			// basis named.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Vas Based On Tariff");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchVasForWaiver(JSONObject object, Context context) {

		Response response = null;
		try {
			// VAS lookup keyed by waiver; on failure it returns the same generic FAILURE response
			// as the tariff variant.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Vas Based On Waiver");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchFlexiTariffMinMaxCount(JSONObject object, Context context) {

		Response response = null;
		try {
			// Min and max counts for flexi tariffs; the label text is passed to the file log
			// exactly as written.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Min MAx Count For Flexi Tariff");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchFlexiTariffPromos(JSONObject object, Context context) {

		Response response = null;
		try {
			// Flexi tariff promos follow the same execute-or-FAILURE pattern as the min-max lookup
			// above.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching Promos For Flexi Tariff");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response verifyRetailer(JSONObject object, Context context) {

		Response response = null;
		try {
			// Retailer and subscriber verification use distinct labels, so their failures can be
			// told apart in the file log.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Post Paid Retiler verification");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response verifySubscriber(JSONObject object, Context context) {

		Response response = null;
		try {
			// A failed subscriber check yields the generic FAILURE response, not a verification
			// result, so callers must check the status first.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Post Paid Subscriber verification");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response validateCafForm(JSONObject object, Context context) {

		Response response = null;
		try {
			// validateCafForm and validateCafSubmission pass the same label, so their file-log
			// entries read the same.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Validate CAF Form submission");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response validateCafSubmission(JSONObject object, Context context) {

		Response response = null;
		try {
			// Same behaviour and same label as validateCafForm.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Validate CAF Form submission");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchLanguageList(JSONObject object, Context context) {

		Response response = null;
		try {
			// The five language-list methods, fetch, get, load, request and retrieve, all execute
			// the request unchanged and log under the same label.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get Language List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response getLanguageList(JSONObject object, Context context) {

		Response response = null;
		try {
			// Second of the language-list methods; behaviour matches fetchLanguageList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get Language List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response loadLanguageList(JSONObject object, Context context) {

		Response response = null;
		try {
			// Third of the language-list methods; behaviour matches fetchLanguageList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get Language List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response requestLanguageList(JSONObject object, Context context) {

		Response response = null;
		try {
			// Fourth of the language-list methods; behaviour matches fetchLanguageList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get Language List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response retrieveLanguageList(JSONObject object, Context context) {

		Response response = null;
		try {
			// Last of the language-list methods; behaviour matches fetchLanguageList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get Language List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchFosList(JSONObject object, Context context) {

		Response response = null;
		try {
			// The FOS list methods, fetch, get, load, request, retrieve, query and obtain, share
			// this label and behave the same.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get FOS List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}

	@Override
	public Response fetchList(JSONObject object, Context context) {

		Response response = null;
		try {
			// fetchList and getList share the label "List".
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response getList(JSONObject object, Context context){

		Response response = null;
		try {
			// Same behaviour and label as fetchList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
		
		@Override
		public Response getFosList(JSONObject object, Context context){

			Response response = null;
			try {
				// FOS list variant; body matches fetchFosList, only its indentation differs.
				response = requestClient.execute(object, context);
			} catch (Exception e) {
				errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(this.context, e, "Get FOS List");
				response = new Response();
				response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
				response.setStatus("FAILURE");
			}

			return response;
	}
	
	@Override
	public Response loadFosList(JSONObject object, Context context){

		Response response = null;
		try {
			// FOS list variant with the same body and label as fetchFosList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get FOS List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response requestFosList(JSONObject object, Context context){

		Response response = null;
		try {
			// FOS list variant with the same body and label as fetchFosList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get FOS List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response fetchTariffPlanParameters(JSONObject object, Context context){

		Response response = null;
		try {
			// Tariff plan parameters get their own label; the JSON must name the plan, as nothing
			// is added here.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetch Parameter Of Tariff Plan");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response fetchBillServiceList(JSONObject object, Context context){

		Response response = null;
		try {
			// Bill service list lookup; failure handling matches every other method in this class.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get bill service List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	@Override
	public Response fetchBillServiceParameters(JSONObject object, Context context){

		Response response = null;
		try {
			// Bill service parameters; its label ends in a colon and a space, as
			// checkStateCityPincode's does.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetch Parameter Of Bill Services: ");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response checkStateCityPincode(JSONObject object, Context context){

		Response response = null;
		try {
			// State, city and pincode check; on any exception the caller gets FAILURE, not a
			// verdict on the address.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Check state city pincode: ");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	@Override
	public Response fetchTariffPlanDetails(JSONObject object, Context context){

		Response response = null;
		try {
			// Tariff plan details; its label repeats the method name with a trailing space.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "fetchTariffPlanDetails ");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	/**
	 * Takes Context before JSONObject, the reverse of every other method here, yet passes them to
	 * execute in the usual order; callers must match this signature.
	 */
	@Override
	public Response getActivationTypeUpdate(Context context,JSONObject object){

		Response response = null;
		try {
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "getActivationTypeUpdate ");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response retrieveFosList(JSONObject object, Context context){

		Response response = null;
		try {
			// FOS list variant with the same body and label as fetchFosList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get FOS List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response queryFosList(JSONObject object, Context context){

		Response response = null;
		try {
			// FOS list variant with the same body and label as fetchFosList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get FOS List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}
	
	@Override
	public Response obtainFosList(JSONObject object, Context context){

		Response response = null;
		try {
			// Last FOS list variant; it behaves exactly like fetchFosList.
			response = requestClient.execute(object, context);
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Get FOS List");
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}

		return response;
	}


}
