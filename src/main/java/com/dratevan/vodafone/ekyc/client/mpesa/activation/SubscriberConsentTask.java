/*
 * Sends the subscriber's consent for the SubscriberConsentFragment and reports the outcome.
 * runInBackground passes the fragment's aadhaarNumber, fingerPrintData, subscriberId, vendorName
 * and deviceModel, with a fixed Y flag, to mnpActivationFacade.submitSubscriberConsent. On
 * success, handleResponse records analytics and shows the message. On failure, it plays the status
 * sound and lets checkForUpdate choose between an upgrade dialog and the error.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

public class SubscriberConsentTask extends BaseProgressTask{

	final SubscriberConsentFragment fragment;
	
	public SubscriberConsentTask(final SubscriberConsentFragment fragment, Activity activity, boolean isShowProgress) {
		super(activity, isShowProgress);
		this.fragment = fragment;
	}
	
	@Override
	protected Response runInBackground(Void... params) {
		// The fragment fields are read when this runs, so they must be filled in before the task
		// starts.
		Response response = fragment.mnpActivationFacade.submitSubscriberConsent(fragment.getActivity(), fragment.aadhaarNumber, fragment.fingerPrintData, fragment.subscriberId, "Y", fragment.vendorName, fragment.deviceModel);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			String responseString = response.getData() == null ? null : response.getData().toString();
			String message = response.getMessage().toString();
			// A reply without data shows the message without any success or failure tracking.
			if (responseString != null) {
				if (response.isSuccess()) {
					fragment.logger.trackEvent("Activation Event Status", "Subscriber Consent Status", "SUCCESS");
					fragment.logger.trackTransactionEvent(fragment.getActivity(), "Fun_MPESASubscriberConsent", "SUCCESS", "");
					fragment.showMessageWithAction(message, true);
				} else {
					fragment.logger.trackEvent("Activation Event Status", "Subscriber Consent Status", message);
					fragment.logger.trackTransactionEvent(fragment.getActivity(), "Fun_MPESASubscriberConsent", "FAILURE", message);
					SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
					checkForUpdate(responseString, response);
				}
			} else {
				fragment.showMessageWithAction(message, true);
			}
		}
	}
	
	private void checkForUpdate(String responseString, Response response){
		// check for Update
		com.dratevan.core.json.cache.SharedCacheStore store = com.dratevan.core.json.cache.SharedCacheStore.getInstance();
		store.load(responseString);
		String description = store.getString("description");

		// Only this phrase leads to an upgrade dialog, chosen as major or minor by the upgrade
		// key. Other failures show the message with false, unlike the true passed on success.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrade = store.getString("upgrade");

			// dialog for major upgrade
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), responseString, response.getMessage(), description);
			}
			// dialog for minor upgrade
			if (upgrade.equals("minor")) {
				UpgradeManager upm = new UpgradeManager();
				upm.showUpgradeDialog(fragment.getActivity(), responseString, response.getMessage());
			}
		} else {
			fragment.showMessageWithAction(response.getMessage().toString(), false);
		}
	}
}
