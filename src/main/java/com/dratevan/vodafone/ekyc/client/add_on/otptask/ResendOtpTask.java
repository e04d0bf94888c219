/*
 * Requests a fresh non-eKYC OTP on a background task, with the same request fields that
 * GenerateOtpTask sends, under the resendNonEkycOtp action, and shows the server's message in an
 * OK dialog. Nothing in the reply is parsed, so the OTP screen keeps the OTP id and timer it
 * started with.
 */
package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.json.me.JSONObject;

public class ResendOtpTask extends BaseProgressTask {
	private FormRequestService otpService;
	Activity activity;
	String primaryNumber;
	String retailerEtopNo;
	String circleCode;
	String transId;

	public ResendOtpTask(Activity activity, String primaryNumber, String retailerEtopNO, String circle, String transId) {
		super(activity, true);
		this.activity = activity;
		this.primaryNumber = primaryNumber;
		this.transId = transId;
		this.circleCode = circle;
		this.retailerEtopNo = retailerEtopNO;

		// The field is always null in a new task, so each task looks the service up.
		if (otpService == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(this.activity);
			otpService = (FormRequestService) serviceLocator.getService("SER_PREPAID_NON_EKY_FACDE");

		}
	}

	@Override
	protected Response runInBackground(Void... args) {
		Response response = otpService.resendOtp(activity, "resendNonEkycOtp", buildRequest());
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		// A failed response shows the server message as well as a successful one.
		if (response != null) {
			// The dialog appears only for a non-null response; the data text is checked for null
			// but not otherwise used.
			String data = response.getData().toString();
			if (data != null) {
				String message = response.getMessage();
				if (response.isSuccess()) {
					showError(response.getMessage(), false);
				} else {
					showError(message, false);
				}
			}
		}

	}

	private void showError(String message, Boolean status) {
		DialogButton[] buttons = { DialogButton.OK };
		ResendOtpCallback simexCallback = new ResendOtpCallback(this);
		CustomAlertDialog dialog = new CustomAlertDialog(activity, "", message, simexCallback, buttons);
		dialog.show();
	}

	JSONObject buildRequest() {

		JSONObject generateOtpRequestJSONObject = null;
		String _transId = transId;
		String phoneNumber = primaryNumber;
		String circle = circleCode;
		String _retailerEtopNo = retailerEtopNo;

		// The logged-in number is read from secure preferences on each build, not stored in the
		// task.
		String loggedInNO = SecurePreferenceHelper.getSecureString(activity, "loggedInNO");

		// Unlike GenerateOtpTask, a failure here is logged, though the partly filled object is
		// still returned.
		try {
			generateOtpRequestJSONObject = new JSONObject();
			generateOtpRequestJSONObject.put("transId", _transId);
			generateOtpRequestJSONObject.put("otpGeneratedOnNumber", phoneNumber);
			generateOtpRequestJSONObject.put("RetailerEtopNo", _retailerEtopNo);
			generateOtpRequestJSONObject.put("circle", circle);
			generateOtpRequestJSONObject.put("entity", "subscriber");

			generateOtpRequestJSONObject.put("module", "AddON");
			generateOtpRequestJSONObject.put("LoggedInEntityEtopNo", loggedInNO);

			// The primary number is sent both as the OTP target and as the activation number.
			generateOtpRequestJSONObject.put("activationCellNumber", primaryNumber);

		} catch (Exception jsex) {

			AppLogger.errorWithThrowable(jsex);
		}
		return generateOtpRequestJSONObject;
	}

}
