/*
 * Sends the proposition's session data through its activation facade in the background. When the
 * response arrives, it closes the proposition's loading view and picks the next step. The flow
 * only moves on when the response has non-null data. A "base" type continues verification
 * according to the stored flow type and sub type, and any other non-null type opens the home
 * screen.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.SubmitCustomerUpdateTask;

public class PropositionSubmitTask extends BaseProgressTask {
	final VodafonePlayProposition proposition;
	String message = "";
	private Context context;

	public PropositionSubmitTask(
			VodafonePlayProposition vodafonePlayProposition, Activity activity,
			boolean progress) {
		super(activity, progress);
		proposition = vodafonePlayProposition;
		this.context = activity;
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		Response jsonResponse = null;

		// With no session data nothing is sent and null is returned, so handleResponse only
		// dismisses the loading view.
		if (proposition.sessionData != null) {
			AppLogger.info("VodafonePlayProposition EKYC vodafone play  :"
					+ proposition.sessionData.toString());
			jsonResponse = proposition.activationFacade.submitVodafonePlay(context,
					proposition.sessionData);
		}
		return jsonResponse;
	}

	@Override
	protected void handleResponse(Response jsonResponse) {
		super.handleResponse(jsonResponse);
		// Dismissed before any check, so it also goes away when the response is null.
		proposition.loadingView.dismiss();
		if (jsonResponse != null) {
			if (jsonResponse.getData() != null) {
				message = jsonResponse.getMessage() != null
						? jsonResponse.getMessage().toString() : message;

				if (proposition.type != null) {
					if (proposition.type.equalsIgnoreCase("base")) {

						// Both values must be non-null, because equalsIgnoreCase is called on
						// them. Flow types other than the two checked below lead to no further
						// step.
						String baseVerif = proposition.dataStore.getFlowType();
						String upgradeEx4g = proposition.dataStore.getFlowSubType();
						SubscriberConsentFragment no = new SubscriberConsentFragment();
						if (baseVerif.equalsIgnoreCase("baseVerification")
								|| baseVerif.equalsIgnoreCase("simEx4GUpgrade")) {
							// For example, flow type "simEx4GUpgrade" with sub type "BOTH" opens
							// the upgrade screen on a new consent fragment. Any other sub type
							// submits the customer update, using the proposition's consent
							// fragment name.
							if (upgradeEx4g.equalsIgnoreCase("BOTH")) {
								no.openUpgradeFragment();
							} else {
								new SubmitCustomerUpdateTask((Activity) context, true,
										proposition.consentFragmentName).execute();
							}

						}
					} else {
						proposition.openHomeScreen();
					}
				}
			}
		}
	}
}
