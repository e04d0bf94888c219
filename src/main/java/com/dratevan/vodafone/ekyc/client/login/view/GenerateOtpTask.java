/*
 * Requests a login OTP for the retailer number and, on success, prepares the activity for OTP
 * entry. onPostExecute switches the activity's mode flags and registers the SMS receiver. It then
 * reads the first object of the returned data array to pick a response handler and copies server
 * settings into secure preferences. After that it shows the OTP layout and starts its timer. A
 * failure response is tracked as an event and shown in an exit dialog.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;

import dratevan.device.security.CryptoUtil;

class GenerateOtpTask extends BaseProgressTask {
	final LoginActivity activity;
	private String etopNumber = "";
	private String imsiNumber = "";
	private String otpValue = "";
	private Response response;
	private Activity context;
	public GenerateOtpTask(LoginActivity activity, Activity context, String etopNumber, String imsiNumber, String otpValue) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.etopNumber = etopNumber;
		this.imsiNumber = imsiNumber;
		this.otpValue = otpValue;
	}
	@Override
	protected Response doInBackground(Void... ignored) {
		AppLogger.info(activity.TAG + " TaskGenerateOtp " + "Retailer etopNumber :" + etopNumber + " " + "Retailer imsiNumber :" + imsiNumber);
		try {
			response = activity.loginFacade.generateOtp(this.context, CryptoUtil.encrypt(etopNumber), imsiNumber);//Etop is sent in Encrypt format
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	@Override
	protected void onPostExecute(Response result) {
		super.onPostExecute(result);
		if (result != null) {
			String msg = result.getMessage().toString();
			String message = result.getData().toString();
			if (result.isSuccess()) {
				activity.registerSmsReceiver();
				// This turns password mode on and OTP and reset modes off. resetMode is later read
				// by ConditionalHideListener when a hide animation ends.
				activity.passwordMode = true;
				activity.otpFlag = false;
				activity.resetMode = false;
				// The number is read from the input field, not from etopNumber, so it is whatever
				// the field holds when the response arrives.
				SecurePreferenceHelper.saveSecureString(activity, "etopNoLogin", activity.etopNumberInput.getText().toString()
						.trim());
				activity.errorReporter.trackEvent("Non Activation Event Status", "GenerateOTP Status", "SUCCESS");
				try {
					// The data text must be a JSON array whose first object holds the login
					// fields. A failure reading it jumps to the catch, which skips the rest of the
					// setup, including showing the OTP layout.
					JSONArray jsonArray = new JSONArray(message);
					// Only the presence of a "loginAs" key counts, whatever its value; it picks
					// onRetailerResponse over onLoginResponse.
					Boolean loginAs = jsonArray.getJSONObject(0).has("loginAs");
					if (loginAs) {
						activity.onRetailerResponse(result);
					} else {
						activity.onLoginResponse(result);
					}
					//To save the ndc3 url in shared preference.
					if (jsonArray.getJSONObject(0).has("ndc3Url")) {
						String ndc3Url = jsonArray.getJSONObject(0).getString("ndc3Url");
						// A blank URL is skipped, so any earlier stored value stays.
						if (!(ndc3Url.trim().length() == 0)) {
							SecurePreferenceHelper.saveSecureString(activity, "ndc3LoginResponseUrl", ndc3Url);
						}
					}
					// Primary number of the logged in retailer
					SecurePreferenceHelper.saveSecureString(activity,
							"loggedinPrimaryNumber", activity.etopNumberInput.getText().toString());
					if (jsonArray.getJSONObject(0).has("isDKYCLive")) {
						String isDKYCLiveAllowed = jsonArray.getJSONObject(0).getString("isDKYCLive");
						if (isDKYCLiveAllowed != null && !isDKYCLiveAllowed.equals("")) {
							SecurePreferenceHelper.saveSecureString(activity, "DKYC_LIVE", isDKYCLiveAllowed);
						}
					}
					if (jsonArray.getJSONObject(0).has("isForgotPasswordEnabled")) {
						String isForgotPasswordEnabled = jsonArray.getJSONObject(0).getString(
								"isForgotPasswordEnabled");
						if (isForgotPasswordEnabled != null && !isForgotPasswordEnabled.equals("")) {
							SecurePreferenceHelper.saveSecureString(activity, "isForgotPasswordEnabled",
									isForgotPasswordEnabled);
						}
					}
					
					if (jsonArray.getJSONObject(0).has("isOtpAutoPopulate")) {
						String isOtpAutopopulateEnabled = jsonArray.getJSONObject(0).getString(
								"isOtpAutoPopulate");
						if (isOtpAutopopulateEnabled != null && !isOtpAutopopulateEnabled.equals("")) {
							SecurePreferenceHelper.saveSecureString(activity, "IS_OTP_AUTOPOPULATE",
									isOtpAutopopulateEnabled);
						}
					}
					
					// Both values are read back from preferences rather than the response, so
					// values saved on an earlier login still count when this response omits the
					// keys.
					String isOtpAutoPopulated = SecurePreferenceHelper.getSecureString(activity,"IS_OTP_AUTOPOPULATE");
					String isDkycLiveEnabled = SecurePreferenceHelper.getSecureString(activity,"DKYC_LIVE");
					// Both flags must be exactly "Y" to disable the OTP fields; for example "Y"
					// and "N" keep them editable.
					if(isOtpAutoPopulated != null && isOtpAutoPopulated.equals("Y") && isDkycLiveEnabled != null && isDkycLiveEnabled.equals("Y")){
						activity.otpInput.setEnabled(false);
						activity.forgotOtpInput.setEnabled(false);
					}else{
						activity.otpInput.setEnabled(true);
						activity.forgotOtpInput.setEnabled(true);
					}
					activity.eventTracker.markEnd("GOTimeConsumed");
					activity.errorReporter.trackOtpGeneration("GOTimeConsumed");
					// This runs last, after every setting is stored.
					activity.showOtpAndStartTimer();
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			} else {
				activity.errorReporter.trackEvent("Non Activation Event Status", "GenerateOTP Status", msg);
				activity.showExitDialog(result.getMessage().toString(), result.isSuccess());
			}
		}
	}
}
