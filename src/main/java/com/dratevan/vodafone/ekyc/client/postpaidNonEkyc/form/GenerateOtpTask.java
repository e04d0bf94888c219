/*
 * Requests a new OTP for the referee details built by the form. On success it stores the returned
 * OtpId and ExpirationTime on the form and restarts its countdown. For any non-null response it
 * first clears the entered OTP and hides the verification text. Failures pass the raw result to
 * checkAppVersion.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class GenerateOtpTask extends BaseProgressTask {

	private Response response;

	private String pendingOtp = "";
	private String pendingNumber = "";
	private String pendingValue = "";

	final PostpaidNonEkycForm screen;

	public GenerateOtpTask(PostpaidNonEkycForm screen, Activity activity,
			boolean progress) {
		super(activity, progress);
		this.screen = screen;
	}

	@Override
	protected Response runInBackground(Void... params) {

		this.response = screen.prepaidNonEkycFacade.generateOtp(
				this.screen.activity, "generateNonEkycOtp",
				screen.buildRefereeParams());

		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		if (response != null) {

			// Runs before the success check, so even a failed request wipes the entered OTP.
			screen.inputEditText.setText("");
			screen.otpVerificationText.setVisibility(View.GONE);

			String message = response.getMessage().toString();
			String result = response.getData().toString();
			JSONArray mJSONarray = JsonUtils.parseArray(result);

			if (response.isSuccess()) {

				try {

					// Only the first element of the returned array is read.
					JSONObject json = mJSONarray.getJSONObject(0);
					String otpId = json.getString("OtpId");
					screen.pendingMessage2 = json.getString("ExpirationTime");
					screen.otpId = otpId;

					screen.otpTimerText.setText("00:00");

					// The earlier countdown is cancelled before startResendTimer runs, so an old
					// timer does not keep ticking alongside the new one.
					if (screen.countDownTimer != null) {
						screen.countDownTimer.cancel();
					}

					screen.startResendTimer();

				} catch (JSONException e) {
					AppLogger.errorWithThrowable(e);
				}

				// The success message is shown even when reading OtpId or ExpirationTime failed.
				screen.showMessageDialog(message, false);

			} else {

				screen.checkAppVersion(result, response);
			}

		}
	}
}
