/*
 * After a successful OTP request, the OK button of the result dialog moves the requesting steps
 * fragment to its consent step; otherwise OK does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpMessageCallback implements SyncCallback {

	final Boolean isSuccess;
	final GenerateOtpTask owner;

	OtpMessageCallback(GenerateOtpTask activationListFragment, Boolean isSuccess) {
		this.owner = activationListFragment;
		this.isSuccess = isSuccess;
	}

	@Override
	public void onProceed() {

		if (isSuccess) {

			owner.owner.openConsentStep();
		}

	}

	@Override
	public void onCancel() {

	}

}
