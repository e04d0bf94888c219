/*
 * Sends the retailer number and new password, both encrypted, in the background. On success the
 * activity switches to forgot mode with the reset, OTP-sent and OTP flags cleared, then shows the
 * server message in an exit dialog. Any other non-null response goes to handleUpgradeResponse with
 * the data text.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import dratevan.device.security.CryptoUtil;

class SetPasswordTask extends BaseProgressTask {
	final LoginActivity activity;
	private String etopNumber = "";
	private String password = "";
	private Response response;
	private Activity context;
	public SetPasswordTask(LoginActivity activity, Activity context, String etopNumber, String password) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.etopNumber = etopNumber;
		this.password = password;
	}
	@Override
	protected Response doInBackground(Void... ignored) {
		try {
			AppLogger.info(activity.TAG + " TaskSetPassword " + "Retailer etopNumber :" + etopNumber);
			AppLogger.debug("Log -- encrypted password--");
			//Encryption of the user-id and the password
			response = activity.loginFacade.setPassword(this.context, CryptoUtil.encrypt(etopNumber), CryptoUtil.encrypt(this.password));
		} catch (Exception e) {
			// An exception is logged and leaves response null, so onPostExecute skips all
			// handling.
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}
	@Override
	protected void onPostExecute(Response result) {
		super.onPostExecute(result);
		if (result != null) {
			String message = result.getData().toString();
			if (result.isSuccess()) {
				// These flags are set before the dialog opens. ConditionalHideListener reads
				// forgotMode, resetMode and otpSent when its animation ends.
				activity.forgotMode = true;
				activity.resetMode = false;
				activity.otpSent = false;
				activity.otpFlag = false;
				activity.showExitDialog(result.getMessage().toString(), result.isSuccess());
			} else {
				activity.handleUpgradeResponse(message, result);
			}
		}
	}
}
