/*
 * Alert callback that, on proceed, saves the secure isLogut flag as false when the message
 * contains the LogoutSuccessfully string; it does nothing on cancel.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class LogoutSuccessCallback implements SyncCallback {

	final String message;
	final OfferActivity activity;

	LogoutSuccessCallback(OfferActivity activity, String msg) {
		super();
		this.activity = activity;
		message = msg;
	}

	public void onProceed() {
		if (message.contains(activity.getResources().getString(
				R.string.LogoutSuccessfully))) {
			SecurePreferenceHelper.saveSecureBoolean(activity,
					"isLogut", false);
		}
	}

	public void onCancel() {
	}
}
