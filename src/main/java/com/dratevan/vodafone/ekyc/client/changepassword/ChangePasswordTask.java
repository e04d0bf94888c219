/*
 * Runs the password change as a progress task and passes the outcome back to
 * ActivityChangePassword. runInBackground calls the activity's login service, and handleResponse
 * sends the success, failure and no-response cases to the activity's dialogs.
 */
package com.dratevan.vodafone.ekyc.client.changepassword;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import dratevan.device.security.CryptoUtil;

/**
 * Background task that sends the retailer number, old password and new password through
 * loginService.changePassword.
 */
class ChangePasswordTask extends BaseProgressTask {
	private Activity context;
	private Response response;
	private String retailerNumber = "";
	private String oldPassword = "";
	private String newPassword = "";
	/**
	 * ActivityChangePassword passes itself both here and as context, so activity and context are
	 * the same object.
	 */
	final ActivityChangePassword activity;

	public ChangePasswordTask(ActivityChangePassword activity, Activity context, String eTNumber, String oldPassword,
			String newPassword) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.retailerNumber = eTNumber;
		this.oldPassword = oldPassword;
		this.newPassword=  newPassword;
	}

	@Override
	protected Response runInBackground(Void... params) {
		try {

			AppLogger.info("ActivityChangePassword TaskChangePassword Retailer etopNumber :" + this.retailerNumber);

			// All three values are encrypted with CryptoUtil before sending. If anything throws,
			// response stays null and handleResponse shows an error dialog.
			response = activity.loginService.changePassword(context, CryptoUtil.encrypt(this.retailerNumber),
					CryptoUtil.encrypt(this.oldPassword), CryptoUtil.encrypt(this.newPassword));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void handleResponse(Response resultData) {
		super.handleResponse(resultData);

		// A null result, from an exception or a null answer from the service, gets a generic
		// failure dialog.
		if (resultData != null) {
			resultData.getMessage().toString();
			String response = resultData.getData().toString();
			// Success shows the server message directly; on failure the data payload goes to
			// handleChangeResponse, which first checks it for an upgrade request.
			if (resultData.isSuccess()) {
				activity.showExitDialog(resultData.getMessage().toString(),
						Boolean.valueOf(resultData.isSuccess()));

			} else {
				activity.handleChangeResponse(response, resultData);
			}
		} else {
			activity.showExitDialog("Unable to change password. Please try again.", Boolean.FALSE);
		}
	}

}
