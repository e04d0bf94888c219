/*
 * Sends offer, balance and customer requests through a single server connection held by a lazily
 * created singleton. getInstance is synchronized, so concurrent first calls build only one
 * instance. The context from that first call is kept for the instance's lifetime, and later
 * contexts are ignored. fetchProfile turns any exception into a FAILURE response with a generic
 * message after reporting it, while fetchBalance and fetchCustomerInfo let exceptions reach the
 * caller.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerRequestSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RechargeOfferService implements CustomerRequestSender {

	private static final String TAG = RechargeOfferService.class.getSimpleName();
	private static CustomerRequestSender instance = null;
	private ServerConnection offerService;
	private Context context;
	private AnalyticsTracker errorReporter;

	private RechargeOfferService(final Context context) {
		this.context = context;
		this.offerService = new ServerConnection(context);
		errorReporter = AnalyticsTracker.getInstance(this.context.getApplicationContext());
	}

	public static synchronized CustomerRequestSender getInstance(final Context context) {
		if (RechargeOfferService.instance == null) {
			RechargeOfferService.instance = new RechargeOfferService(context);
		}
		return RechargeOfferService.instance;
	}

	@Override
	public Response fetchProfile(Context context, JSONObject jsonObj) {

		Response response;
		try{
			// The per-call context drives the request, while file logging uses the context stored
			// at construction.
			response = this.offerService.execute(jsonObj, context);
		}
		catch (Exception e){
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context,e, "Getting OFfers");

			// Callers get a Response either way; on failure only its message and status are set
			// here.
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}


		return response;
	}

	@Override
	public Response fetchBalance(Context context, JSONObject jsonObj) {

		return this.offerService.execute(jsonObj, context);
	}

	@Override
	public Response fetchCustomerInfo(Context context, JSONObject jsonObj) {

		return this.offerService.execute(jsonObj, context);
	}


}
