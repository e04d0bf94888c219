/*
 * Runs the customer number check that starts the OTP step. onPreExecute copies the fragment's
 * number fields and builds a request id on the UI thread, and runInBackground sends them through
 * the facade's verifyCustomerMsisdn. handleResponse writes the returned fields back into the
 * fragment, locks the entry fields and switches the screen to OTP entry. The same request id
 * becomes the session's transaction id, and requestInProgress is cleared on every path through
 * handleResponse, including an exception.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class OtpRequestTask extends BaseProgressTask {
	final PostToPreFragment owner;
	Context context;
	private String mobileNo;
	private String simNo;
	private String retailerId;
	private String requestId;
	private String channel;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	/**
	 * channel is passed unchanged to the facade call.
	 */
	OtpRequestTask(PostToPreFragment owner, Activity activity,
			boolean isProgressDialogRequired, String channel) {
		super(activity, isProgressDialogRequired);
		this.owner = owner;
		this.context = activity;
		this.channel = channel;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.mobileNo = this.owner.mobileNo;
		// The fragment's oldSimNo is sent as simNo and its simNo as retailerId, matching the
		// argument order of verifyCustomerMsisdn below.
		this.simNo = this.owner.oldSimNo;
		this.retailerId = this.owner.simNo;
		// Concatenates the stored retailerEtopNo, the mobile number and the current epoch
		// milliseconds as text. For example, R1, 9876543210 and time T give R19876543210T. A null
		// stored value becomes the text "null" through string concatenation.
		this.requestId = (SecurePreferenceHelper
				.getSecureString(this.context, "retailerEtopNo")
				+ this.mobileNo + System.currentTimeMillis());
	}

	@Override
	protected Response runInBackground(Void... voids) {
		Response response = null;
		// With no facade the task returns null, which handleResponse reports as a generic error
		// dialog.
		if (this.owner.facade != null) {
			response = this.owner.facade.verifyCustomerMsisdn(this.mobileNo, this.retailerId,
					this.simNo, this.requestId, this.channel, this.context);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if ((response != null) && (response.isSuccess())) {
				JSONArray json = null;
				JSONObject result = null;
				try {
					// Only the first element of the returned JSON array is read; a parse failure
					// or missing key lands in the JSONException catch with a generic error dialog.
					json = new JSONArray(response.getDataString());
					result = json.getJSONObject(0);
					this.owner.serviceCode = result.getString("otpId");
					this.owner.amountDue = result.getString("outStandingAmount");
					// A non-integer amount such as "12.50" is logged and leaves payAbleAmount at
					// 0, so the receipt panel stays hidden.
					int payAbleAmount = 0;
					try {
						payAbleAmount = Integer.parseInt(this.owner.amountDue);
					} catch (NumberFormatException e) {
						AppLogger.errorWithThrowable(e);
					}
					// Example: a limit of 500 and an amount of "750" shows the receipt panel,
					// while "500" or less leaves it as it was.
					if (this.owner.outstandingAmountLimit < payAbleAmount) {
						this.owner.receiptPanel.setVisibility(View.VISIBLE);
					}
					// Stores imsiNo in planId, which the resend and verify tasks later send as
					// imsi.
					this.owner.planId = result.getString("imsiNo");
					this.owner.customerName = result.getString("msisdnCircle");
					this.owner.customerType = result.getString("msisdnType");
					this.owner.customerAddress = result.getString("msisdnStatus");

					// Shows the OTP panel, relabels nextButton to the verify text and disables the
					// three number fields so they cannot be edited during the OTP step.
					this.owner.otpPanel.setVisibility(View.VISIBLE);
					this.owner.nextButton.setText(R.string.verify_otp);
					this.owner.phoneEdit.setEnabled(false);
					this.owner.simEdit.setEnabled(false);
					this.owner.oldSimEdit.setEnabled(false);

					this.owner.session.setTransactionId(this.requestId);

					this.owner.showDialog(response.getMessage(),
							Boolean.valueOf(response.isSuccess()), "");
				} catch (JSONException e) {
					AppLogger.errorWithThrowable(e);
					this.owner.showDialog("Some Error occurred",
							Boolean.valueOf(false), "");
				}
			} else if (response != null) {
				// A failed response goes to the fragment's own handler along with its data string.
				this.owner.handleResponse(response.getDataString(), response);
			} else {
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
