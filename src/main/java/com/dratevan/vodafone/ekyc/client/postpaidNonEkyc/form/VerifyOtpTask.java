/*
 * Sends the OTP entered on the form for verification. On a successful response with data, it shows
 * the server message, sets isFlagFive and disables the verify button. Failures go to
 * checkAppVersion, with an empty string passed when there is no data.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class VerifyOtpTask extends BaseProgressTask {

	private Response response;

	final PostpaidNonEkycForm screen;

	private Activity activity;

	public VerifyOtpTask(PostpaidNonEkycForm screen, Activity activity,
			boolean progress) {
		super(activity, progress);
		this.screen = screen;
		this.activity = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {

		this.response = screen.prepaidNonEkycFacade.verifyOtp(
				this.screen.activity, "verifyNonEkycOtp",
				screen.buildOtpParams());

		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {

			super.handleResponse(response);

			if (response != null) {

				String message = response.getMessage().toString();
				// Data may be null here, unlike the message, which is dereferenced directly.
				String result = response.getData() != null
						? response.getData().toString() : null;

				if (response.isSuccess()) {

					// A success without data leaves the form unchanged.
					if (result != null) {

						if (message != "") {
							screen.otpVerificationText.setText(message);
						}

						screen.otpVerificationText.setVisibility(View.VISIBLE);

						screen.isFlagFive = true;

						// Disabling the button after a successful verification blocks a second
						// verify request for the same OTP.
						screen.verifyOtpButton.setEnabled(false);

					}

				} else {

					screen.checkAppVersion(result != null ? result : "", response);
				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
