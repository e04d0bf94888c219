/*
 * Decides what OK does on the fragment's message dialog from the message text. The
 * registration-number check comes first, so a message mentioning GST Registration number does
 * nothing even if it also contains success. Otherwise a message containing lowercase success opens
 * the home screen, and cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RegistrationDialogCallback implements SyncCallback {
	private final String message;
	private final GstRegistrationFragment fragment;

	RegistrationDialogCallback(GstRegistrationFragment gstRegistrationFragment, String message) {
		this.fragment=gstRegistrationFragment;
		this.message=message;
	}

	@Override
	public void onProceed() {

		if (message.contains("GST Registration number")) {
			return;
		}
		if (message.contains("success"))
		 {
			Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
			fragment.startActivity(intent);
		}

	}

	@Override
	public void onCancel() {
		
	}
}
