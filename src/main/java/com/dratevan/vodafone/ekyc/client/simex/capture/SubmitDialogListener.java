/*
 * Reacts to the confirm dialog the fragment shows after submission. Proceed acts only when the
 * message equals the saved-request text or starts with the successful-submission sentence. In that
 * case it records completion in secure preferences and, for a non-eKYC flow whose getCityId value
 * is "postpaid", notifies success. It then finishes the activity and opens the home screen.
 * Cancel, and any other message, do nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitDialogListener implements SyncCallback {
	final PreviewAndDeclarationFragment fragment;
	final String message;

	SubmitDialogListener(PreviewAndDeclarationFragment argument, String message) {
		fragment = argument;
		this.message = message;
	}

	@Override
	public void onProceed() {
		if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.your_request_has_saved)) || message.startsWith("Your request has been successfully submitted.")) {
			SecurePreferenceHelper.saveSecureBoolean(fragment.getActivity(), "isSimExTaskCompleted", true);
			if (fragment.nonEkycMode && fragment.activationData.getCityId().equalsIgnoreCase("postpaid")) {
				SubmitStatusNotifier.getInstance().notifyStatus("success");
			}
			fragment.getActivity().finish();
			Intent startIntent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
			fragment.startActivity(startIntent);
		}

	}

	@Override
	public void onCancel() {

	}

}
