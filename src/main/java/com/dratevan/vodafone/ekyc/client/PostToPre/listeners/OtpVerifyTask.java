/*
 * Verifies the OTP the user typed. onPreExecute reads the mobile number, the otpEdit text and
 * planId, so the view is read on the UI thread. runInBackground passes those values, with the
 * fragment's serviceCode and customerName, to the facade's verifyOtp. On success the dialog gets
 * "OTP Verified" as its third argument, the same text ScanResultHandler compares its mode against
 * before opening authentication.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class OtpVerifyTask extends BaseProgressTask {
	final PostToPreFragment owner;
	private String mobileNo = "";

	private String otpCode = "";

	private String imsi = "";
	private final Context context;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	OtpVerifyTask(PostToPreFragment owner, Activity activity,
			boolean isProgressDialogRequired) {
		super(activity, isProgressDialogRequired);
		this.owner = owner;
		this.context = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		this.mobileNo = this.owner.mobileNo;
		this.otpCode = this.owner.otpEdit.getText().toString();
		this.imsi = this.owner.planId;
	}

	@Override
	protected Response runInBackground(Void... voids) {
		Response response = null;
		// Without a facade the null result is reported as a generic error; requestInProgress is
		// cleared on every outcome of handleResponse.
		if (this.owner.facade != null) {
			response = this.owner.facade.verifyOtp(this.mobileNo,
					this.otpCode, this.owner.serviceCode, this.imsi,
					this.owner.customerName, this.context);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if ((response != null) && (response.isSuccess()))
				this.owner.showDialog(response.getMessage(),
						Boolean.valueOf(response.isSuccess()), "OTP Verified");
			else if (response != null)
				this.owner.handleResponse(response.getDataString(), response);
			else {
				this.owner.showDialog("Some Error occurred", Boolean.valueOf(false),
						"");
			}
			this.owner.requestInProgress = false;
		} catch (Exception e) {
			this.owner.requestInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}
}
