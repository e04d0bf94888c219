/*
 * Asks the server to resend the OTP for the referee details. On success it stores the new OtpId,
 * restarts the countdown and disables the resend text for ten seconds. Unlike GenerateOtpTask, it
 * keeps the earlier ExpirationTime and does not clear the entered OTP. A ResendEnableTimerTask
 * scheduled on the form's pollTimer re-enables the text later, through ResendEnableRunnable on the
 * UI thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.graphics.Color;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class ResendOtpTask extends BaseProgressTask {

	private Response response;

	private Activity activity;

	final PostpaidNonEkycForm screen;

	public ResendOtpTask(PostpaidNonEkycForm screen, Activity activity,
			boolean progress) {
		super(activity, progress);
		this.screen = screen;
		this.activity = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {

		this.response = screen.prepaidNonEkycFacade.resendOtp(
				this.screen.activity, "resendNonEkycOtp",
				screen.buildRefereeParams());

		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {

		try {

			super.handleResponse(response);

			if (response != null) {

				String message = response.getMessage().toString();
				String result = response.getData().toString();
				JSONArray mJSONarray = JsonUtils.parseArray(result);

				if (response.isSuccess()) {

					try {

						JSONObject json = mJSONarray.getJSONObject(0);
						String otpId = json.getString("OtpId");
						screen.otpId = otpId;

						screen.otpTimerText.setText("00:00");

						// The old countdown is cancelled first so that only the one started by
						// startResendTimer keeps running.
						if (screen.countDownTimer != null) {
							screen.countDownTimer.cancel();
						}

						screen.startResendTimer();

						// Resend is disabled and greyed only after OtpId parses; a parse failure
						// leaves it enabled.
						screen.resendOtpText.setEnabled(false);
						screen.resendOtpText.setTextColor(Color.GRAY);

						// re-enable the resend option after 10 seconds
						screen.pollTimer.schedule(new ResendEnableTimerTask(
								ResendOtpTask.this), 10 * 1000);

					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
					}

					screen.showMessageDialog(message, false);

				} else {

					// A failure passes the raw result to checkAppVersion instead of showing the
					// message directly.
					screen.checkAppVersion(result, response);

				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}
}
