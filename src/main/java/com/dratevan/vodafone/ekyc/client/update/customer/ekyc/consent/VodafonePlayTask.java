/*
 * Submits the fragment's agentSession in the background and, once the server replies, moves the
 * subscriber flow on. runInBackground calls settingsFacade only when agentSession is set, and
 * returns null otherwise. handleResponse clears the CIF loading flag. For the flow types
 * baseVerification or simEx4GUpgrade, it opens the upgrade fragment when the sub-type is BOTH, and
 * otherwise starts SubmitCustomerUpdateTask. Other flow types do nothing further.
 * submitInProgress, set by ProceedClickListener, is cleared at the end.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.SubmitCustomerUpdateTask;

public class VodafonePlayTask extends BaseProgressTask {
	private Context context;
	String message = "";

	final SubscriberConsentFragment owner;

	public VodafonePlayTask(SubscriberConsentFragment fragment,
			Activity activity, boolean showProgressDialog) {
		super(activity, showProgressDialog);
		this.owner = fragment;
		this.context = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		if (owner.agentSession != null) {
			AppLogger.info(SubscriberConsentFragment.TAG + "EKYC vodafone play  :"
					+ owner.agentSession.toString());

			response = owner.settingsFacade
					.submitVodafonePlay(context,
							owner.agentSession);

		}

		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		try {

			super.handleResponse(response);

			owner.dialogHelper.setCifLoading(false);

			if (response != null && response.getData().toString() != null) {

				message = response.getMessage().toString();

				if (message != null) {

					String submitType = owner.subscriberData.getFlowType();
					
					String simexType = owner.subscriberData.getFlowSubType();

					// Flow type and sub-type are compared ignoring case. For example, a
					// baseVerification flow with sub-type "both" opens the upgrade fragment.
					if (submitType.equalsIgnoreCase("baseVerification") || submitType.equalsIgnoreCase("simEx4GUpgrade")) {
						
						if(simexType.equalsIgnoreCase("BOTH"))
						{
							owner.openUpgradeFragment();
						}
						else
						{
							// context holds the Activity passed to the constructor, so this cast
							// holds.
							SubmitCustomerUpdateTask submitCustomerUpdateTask = new SubmitCustomerUpdateTask(
									(Activity) context, true, owner.fragmentName);
							submitCustomerUpdateTask.execute();
						}

					}

				}

			}

			owner.submitInProgress = false;
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
			owner.submitInProgress = false;
		}
	}
}
