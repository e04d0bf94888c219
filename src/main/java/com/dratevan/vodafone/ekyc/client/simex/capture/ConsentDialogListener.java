/*
 * Dialog callback for the OTP result. Pressing proceed opens the fragment's consent screen only
 * when goToConsent is true. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConsentDialogListener implements SyncCallback
{
	final GenerateOtpTask2 task;
	final Boolean goToConsent;

	ConsentDialogListener(GenerateOtpTask2 task, Boolean goToConsent) {
		this.task = task;
		this.goToConsent = goToConsent;
	}

	@Override
	public void onProceed()
	{
		if (goToConsent)
		{
			task.fragment.showConsentScreen();
		}
	}

	@Override
	public void onCancel()
	{

	}

}
