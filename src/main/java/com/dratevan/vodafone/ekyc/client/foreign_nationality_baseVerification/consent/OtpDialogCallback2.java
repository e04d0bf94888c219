/*
 * Dialog callback for the OTP screen. On proceed it opens the success screen only after a
 * successful "VerifyOtp" action, matched case-insensitively; in every other case it clears the OTP
 * field, including after a successful resend.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpDialogCallback2 implements SyncCallback {
	final VerifyOtpFragment owner;
	final boolean success;
	final String action;
	OtpDialogCallback2( VerifyOtpFragment ownerInput, boolean status, String actionInput) {
		owner = ownerInput;
		success = status;
		action = actionInput;
	}
	@Override
	public void onProceed() {
		// action must be non-null, since equalsIgnoreCase is called on it.
		if(success && action.equalsIgnoreCase("VerifyOtp")) {
			owner.openSuccessScreen();
		} else {
			owner.otpField.setText("");
		}
	}

	@Override
	public void onCancel() {
	}
}
