/*
 * Asks for a new OTP for the encrypted retailer number and the given OTP reference, then shows the
 * server message in a toast. Unless the message mentions a demo number, the activity's countdown
 * timer is cancelled and its onFinish is called directly, so the end-of-countdown handling runs at
 * once.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import dratevan.device.security.CryptoUtil;

class ResendOtpTask extends BaseProgressTask {
	final LoginActivity activity;
	private String etopNumber = "";
	private String otpReference = "";
	private Response response;
	private Activity context;
	public ResendOtpTask(LoginActivity activity, Activity context, String etopNumber, String otpReference) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.etopNumber = etopNumber;
		this.otpReference = otpReference;
	}
	@Override
	protected Response doInBackground(Void... ignored) {
		AppLogger.info(activity.TAG + "TaskResendOtp " + "etopNumber " + etopNumber);
		try {
			response = activity.loginFacade.resendOtp(this.context, CryptoUtil.encrypt(etopNumber), otpReference);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	@Override
	protected void onPostExecute(Response result) {
		super.onPostExecute(result);
		// A null result, for example after an exception in doInBackground, ends here without
		// touching the timer or showing a toast.
		if (result == null) {
			return;
		}
		if (!result.getMessage().contains("OTP is sent on demo number")) {
			activity.countDownTimer.cancel();
			// cancel() on a CountDownTimer does not call onFinish, so it is invoked by hand.
			activity.countDownTimer.onFinish();
		}
		AppLogger.info(activity.TAG, "TaskResendOtp onPostExecute " + "result:" + result);
		if (result.isSuccess()) {
			// A demo-number success only shows the message; no event or timing is recorded.
			if (result.getMessage().contains("OTP is sent on demo number")) {
				Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				activity.errorReporter.trackEvent("Non Activation Event Status", "ResendOTP Status", "SUCCESS");
				activity.eventTracker.markEnd("ROTimeConsumed");
				activity.errorReporter.trackOtpResend("ROTimeConsumed");
				Toast.makeText(activity, result.getMessage().toString(), Toast.LENGTH_SHORT).show();
			}
		} else {
			// A failure still has the timer reset above, and the server message is used both as
			// the tracked status and as the toast text.
			activity.errorReporter.trackEvent("Non Activation Event Status", "ResendOTP Status", result.getMessage()
					.toString());
			Toast.makeText(activity, result.getMessage().toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
