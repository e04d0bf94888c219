/*
 * Checks a one-time password for LoginActivity, encrypting the mobile number and password with
 * CryptoUtil and sending them with the plain OTP through loginFacade.verifyOtp. On success it
 * tracks the event, then either opens the reset-password screen or marks the OTP as sent. In the
 * second case it derives isVidEnable from the returned circle list, stores IS_NEW_USER and shows
 * the server message. A failure is tracked with its message and passed to handleUpgradeResponse.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import dratevan.device.security.CryptoUtil;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

class VerifyOtpTask extends BaseProgressTask {

	private Response response;
	private String mobileNumber = "", password = "", otp = "";
	private Activity activity;
	final LoginActivity loginActivity;
	public VerifyOtpTask(LoginActivity loginActivity, Activity activity, String mobileNumber, String password,
			String otp) {
		super(activity, true);
		this.loginActivity = loginActivity;
		this.activity = activity;
		this.mobileNumber = mobileNumber;
		this.password = password;
		this.otp = otp;
	}

	@Override
	protected Response runInBackground(Void... params) {
		try {
			// An exception only prints a stack trace, so handleResponse then receives null and
			// fails inside its own try.
			response = loginActivity.loginFacade.verifyOtp(activity, CryptoUtil.encrypt(mobileNumber), CryptoUtil.encrypt(password), otp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			String strData = response.getData().toString();
			if (null != strData) {
				if (response.isSuccess()) {
					loginActivity.errorReporter.trackEvent("Non Activation Event Status", "VerifyOTP Status", "SUCCESS");
					if (response.getMessage().equalsIgnoreCase("Forgot password OTP verified sucessfully.")) {
						loginActivity.showResetPasswordFromOtp();
						return;
					} else {

						try {
							// These mode fields are set before parsing, so they stay changed even
							// if the JSON below throws.
							loginActivity.otpSent = true;
							loginActivity.passwordMode = false;
							JSONArray lisData = new JSONArray(strData);
							JSONObject lisInnerData = lisData.getJSONObject(0);
							// vidCircleList holds a JSON array encoded as a string inside element
							// 0, which is why it is parsed a second time.
							String motherList = lisInnerData.getString("vidCircleList");

							JSONArray circleList = new JSONArray(motherList);
							if (circleList != null) {
								// isVidEnable ends true as soon as the stored circleCode matches
								// an entry, and false if none matches; for the list [A, B] and
								// circle B it is written false, then true. An empty list writes
								// nothing.
								for (int i = 0; i < circleList.length(); i++) {
									String code = circleList.getString(i);
									String str_localCircle = SecurePreferenceHelper.getSecureString(loginActivity, "circleCode");
									if (str_localCircle.equals(code)) {
										SecurePreferenceHelper.saveSecureBoolean(loginActivity, "isVidEnable", true);
										break;
									} else {
										SecurePreferenceHelper.saveSecureBoolean(loginActivity, "isVidEnable", false);
									}
								}
							}

							if (lisData.getJSONObject(8).has("isNewUser")) {
								String isNewUser = lisData.getJSONObject(8).getString("isNewUser");
								if (isNewUser != null && !isNewUser.equals("")) {
									// Here Store Isnewuser value in Secure
									SecurePreferenceHelper.saveSecureString(loginActivity, "IS_NEW_USER", isNewUser);
								}
							}

							loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
						} catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					}


				} else {
					// The tracked status on failure is the server message itself rather than a
					// fixed label.
					loginActivity.errorReporter.trackEvent("Non Activation Event Status", "VerifyOTP Status",
							response.getMessage().toString());
					loginActivity.handleUpgradeResponse(strData, response);
				}
			} else {
				loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
			}

			// loginInProgress is cleared here on normal paths and in the catch below, but not
			// after the reset-password return.
			loginActivity.loginInProgress = false;
		} catch (Exception e) {
			loginActivity.loginInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}
}
