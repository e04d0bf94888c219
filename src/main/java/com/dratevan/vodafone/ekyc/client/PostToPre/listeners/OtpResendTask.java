/*
 * Asks the facade to send the OTP again for the same customer. onPreExecute takes the mobile
 * number and planId, the imsiNo stored by OtpRequestTask, from the fragment. runInBackground calls
 * resendOtp with the fragment's current serviceCode, which holds the otpId from that earlier
 * response. Success shows the server message, failure goes to the fragment's handler, and
 * requestInProgress is cleared afterwards or on an exception.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class OtpResendTask extends BaseProgressTask {
	final PostToPreFragment owner;
	Context context;
	private String mobileNo = "";

	private String imsi = "";

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	OtpResendTask(PostToPreFragment owner, Activity activity,
			boolean isProgressDialogRequired) {
		super(activity, isProgressDialogRequired);
		this.owner = owner;
		this.context = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.mobileNo = this.owner.mobileNo;
		this.imsi = this.owner.planId;
	}

	@Override
	protected Response runInBackground(Void... voids) {
		Response response = null;
		// A null facade gives a null response, shown as a generic error dialog.
		if (this.owner.facade != null) {
			response = this.owner.facade.resendOtp(this.mobileNo,
					this.owner.serviceCode, this.imsi, this.context);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if ((response != null) && (response.isSuccess()))
				this.owner.showDialog(response.getMessage(), Boolean.valueOf(true),
						"");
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
