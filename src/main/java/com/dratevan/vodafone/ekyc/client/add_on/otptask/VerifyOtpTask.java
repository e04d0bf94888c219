/*
 * Sends the typed OTP and its OTP id to the form service for verification on a background task,
 * then shows the server's message in an OK dialog. On success the dialog's callback goes on to the
 * postpaid or pre-to-post choice; on failure the flow ends at the message.
 */
package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.json.me.JSONObject;

public class VerifyOtpTask extends BaseProgressTask {
	private FormRequestService otpService;
	/**
	 * Package-visible so VerifyOtpCallback can read the activity and primary number.
	 */
	Activity activity;
	String primaryNumber;
	String transId;
	String otp;
	String otpId;
	String circleCode;
	String retailerEtopNo;

	public VerifyOtpTask(Activity activity, String primaryNumber, String retailerEtopNO, String circle, String transId, String otp, String otpId) {
		super(activity, true);
		this.activity = activity;
		this.primaryNumber = primaryNumber;
		this.transId = transId;
		this.circleCode = circle;
		this.retailerEtopNo = retailerEtopNO;
		this.otp = otp;
		this.otpId = otpId;

		// Always null in a new task, so the service is looked up each time.
		if (otpService == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(this.activity);
			otpService = (FormRequestService) serviceLocator.getService("SER_PREPAID_NON_EKY_FACDE");

		}
	}

	@Override
	protected Response runInBackground(Void... args) {
		Response response = otpService.verifyOtp(activity, "verifyNonEkycOtp", buildRequest());
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		// A successful response shows its message only when its data text is non-null; a failed
		// one shows the message with success false, so OK leads nowhere.
		if (response.isSuccess()) {
			super.handleResponse(response);
			if (response != null) {
				String data = response.getData().toString();
				if (data != null) {
					boolean success = response.isSuccess();
					if (success) {
						String message = response.getMessage();
						showResult(message, true);
					}
				}
			}
		} else {
			String message = response.getMessage();
			showResult(message, false);
		}
	}

	private void showResult(String message, Boolean success) {
		DialogButton[] buttons = { DialogButton.OK };
		// The outcome travels with the callback, which decides whether to open the next dialog.
		VerifyOtpCallback simexCallback = new VerifyOtpCallback(this, success);
		CustomAlertDialog dialog = new CustomAlertDialog(activity, "", message, simexCallback, buttons);
		dialog.show();
	}

	JSONObject buildRequest() {

		// Unlike the generate and resend requests, this one carries the otp and OtpId and omits
		// the logged-in and activation numbers; exceptions are swallowed and may leave it partly
		// filled.
		JSONObject generateOtpRequestJSONObject = null;
		String _transId = transId;
		String _primaryNumber = primaryNumber;
		String _circleCode = circleCode;
		String _retailerEtopNo = retailerEtopNo;

		try {
			generateOtpRequestJSONObject = new JSONObject();
			generateOtpRequestJSONObject.put("transId", _transId);
			generateOtpRequestJSONObject.put("otpGeneratedOnNumber", _primaryNumber);
			generateOtpRequestJSONObject.put("circle", _circleCode);
			generateOtpRequestJSONObject.put("RetailerEtopNo", _retailerEtopNo);

			generateOtpRequestJSONObject.put("entity", "subscriber");
			generateOtpRequestJSONObject.put("module", "AddON");
			generateOtpRequestJSONObject.put("otp", otp);
			generateOtpRequestJSONObject.put("OtpId", otpId);

		} catch (Exception jsex) {

		}
		return generateOtpRequestJSONObject;
	}

}
