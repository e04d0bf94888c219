/*
 * Asks the form service, on a background task, to generate a non-eKYC OTP for the add-on module
 * and, on success, opens ActivityAddOn with the OTP id and expiry from the reply. The request
 * carries the transaction id, primary number, retailer number, circle and the logged-in number
 * from secure preferences. A JSON error shows a toast, and a failed reply gets no handling beyond
 * the base class.
 */
package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.add_on.addonactivation.ActivityAddOn;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class GenerateOtpTask extends BaseProgressTask {

	private FormRequestService otpService;
	Activity activity;
	String retailerEtopNo;
	String primaryNumber;
	String circleCode;
	String transId;
	Bundle extras;

	public GenerateOtpTask(Activity activity, String primaryNumber, String retailerEtopNO, String circle, String transId) {
		super(activity, true);
		this.activity = activity;
		this.primaryNumber = primaryNumber;
		this.transId = transId;
		this.circleCode = circle;
		this.retailerEtopNo = retailerEtopNO;

		// otpService is null in every new task, so the lookup always runs.
		if (otpService == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(this.activity);
			otpService = (FormRequestService) serviceLocator.getService("SER_PREPAID_NON_EKY_FACDE");
		}
	}

	@Override
	protected Response runInBackground(Void... args) {
		Response response = otpService.generateOtp(activity, "generateNonEkycOtp", buildRequest());
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		// Everything below runs only for a successful response.
		if (response.isSuccess()) {
			super.handleResponse(response);
			if (response != null) {
				String data = response.getData().toString();
				if (data != null) {
					String message = response.getMessage();
					if (response.isSuccess()) {
						try {
							// The data must be a JSON array whose first element holds the reply.
							// Example: [{"OtpId":"7","ExpirationTime":"120000"}] gives otpid "7"
							// and a two-minute timer on the OTP screen; a missing key leaves an
							// empty string, which the timer treats as malformed and replaces with
							// one minute.
							JSONArray jsonArray = new JSONArray(data);
							JSONObject jsonObject = jsonArray.getJSONObject(0);

							String otpId = "";
							String expirationTime = "";

							if (jsonObject.has("OtpId")) {
								otpId = jsonObject.getString("OtpId");
							}

							if (jsonObject.has("ExpirationTime")) {
								expirationTime = jsonObject.getString("ExpirationTime");
							}

							extras = new Bundle();
							// These keys must match ActivityAddOn.readExtras, including the
							// lowercase otpid.
							extras.putString("transId", transId);
							extras.putString("primaryNumber", primaryNumber);
							extras.putString("otpid", otpId);
							extras.putString("expirationTime", expirationTime);

							openOtpScreen(extras);

						} catch (JSONException e) {
							AppLogger.errorWithThrowable(e);
							Toast.makeText(activity, "Invalid Resopnse Json", Toast.LENGTH_SHORT).show();
						}
					} else {
						showError(message, false);
					}
				}
			}
		}
	}

	private void showError(String message, Boolean status) {
		DialogButton[] buttons = { DialogButton.OK };
		GenerateOtpCallback simexCallback = new GenerateOtpCallback(this);
		CustomAlertDialog dialog = new CustomAlertDialog(activity, "", message, simexCallback, buttons);
		dialog.show();
	}
	
	private void openOtpScreen(Bundle extras) {
		Intent intent = new Intent(activity, ActivityAddOn.class);

		intent.putExtras(extras);
		this.activity.startActivity(intent);

	}

	JSONObject buildRequest() {

		// Any exception while filling the object is swallowed, so a partly filled object can be
		// returned.
		JSONObject generateOtpRequestJSONObject = null;
		String _transId = transId;
		String phoneNumber = primaryNumber;
		String circle = circleCode;
		String _retailerEtopNo = retailerEtopNo;

		String loggedInNO = SecurePreferenceHelper.getSecureString(activity, "loggedInNO");
		try {
			generateOtpRequestJSONObject = new JSONObject();
			generateOtpRequestJSONObject.put("transId", _transId);
			generateOtpRequestJSONObject.put("otpGeneratedOnNumber", phoneNumber);
			generateOtpRequestJSONObject.put("RetailerEtopNo", _retailerEtopNo);
			generateOtpRequestJSONObject.put("circle", circle);
			generateOtpRequestJSONObject.put("entity", "subscriber");
			generateOtpRequestJSONObject.put("module", "AddON");
			generateOtpRequestJSONObject.put("LoggedInEntityEtopNo", loggedInNO);

			// The primary number goes out twice, as the number the OTP is sent to and as the
			// activation number.
			generateOtpRequestJSONObject.put("activationCellNumber", primaryNumber);

		} catch (Exception jsex) {

		}
		return generateOtpRequestJSONObject;
	}
}
