/*
 * Confirm action of the back-press dialog in PreToPostMainActivity; it always finishes the
 * activity. When the activity was launched with a non-empty "orderDetailResponseDTO" extra and the
 * stored splash source is "Ecomexpress" (ignoring case), it first resets the source to "normalBAU"
 * and blanks the stored order id and AWB number. onCancel does nothing, so the dialog just closes.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class ExitCallback implements SyncCallback {

	final PreToPostMainActivity activity;

	ExitCallback(final PreToPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {

		// The extra is fetched up to three times; a null intent or a missing or empty extra skips
		// the reset.
		if(activity.getIntent() != null && activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()){
			String splashFrom = SecurePreferenceHelper.getSecureString(activity, SessionKeys.splashFromKey);

			if(splashFrom != null && !splashFrom.isEmpty() && splashFrom.equalsIgnoreCase("Ecomexpress")){
				SecurePreferenceHelper.saveSecureString(activity, SessionKeys.splashFromKey, "normalBAU");
				SecurePreferenceHelper.saveSecureString(activity, SessionKeys.orderIdFromEcomKey, "");
				SecurePreferenceHelper.saveSecureString(activity, SessionKeys.awbNumberFromEcomKey, "");
			}

		}
		// Runs on every confirm, whether or not the stored keys were reset.
		activity.finish();
	}

	@Override
	public void onCancel() {

	}
}
