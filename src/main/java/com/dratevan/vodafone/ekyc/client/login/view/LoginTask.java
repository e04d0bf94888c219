/*
 * Checks a mobile number and password for LoginActivity, encrypting both with CryptoUtil before
 * calling loginFacade.verifyPassword in the background. On a successful response, handleResponse
 * either opens the change-password screen or reads flags from the first object of the returned
 * JSON array. In the second case it stores expiry dates and the isWinner, ERWLiveFlag and
 * isEnrolled values in secure preferences, shows the server message in an exit dialog and resets
 * LoginActivity's mode fields. A failed response goes to loginActivity.handleUpgradeResponse.
 * loginInProgress is cleared on every path except the change-password early return.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import dratevan.device.security.CryptoUtil;

import org.json.me.JSONArray;

class LoginTask extends BaseProgressTask {

	private Response response;
	private String mobileNumber = "", password = "";
	private Activity activity;
	final LoginActivity loginActivity;
	public LoginTask(LoginActivity loginActivity, Activity activity, String mobileNumber, String password) {
		super(activity, true);
		this.loginActivity = loginActivity;
		this.activity = activity;
		this.mobileNumber = mobileNumber;
		this.password = password;
	}

	@Override
	protected Response runInBackground(Void... params) {
		try {
			// An encryption or network exception is only logged, which leaves response null for
			// handleResponse.
			response = loginActivity.loginFacade.verifyPassword(activity, CryptoUtil.encrypt(mobileNumber), CryptoUtil.encrypt(password));
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {


		try{
			super.handleResponse(response);
			// A null response or null data throws here; the outer catch then clears
			// loginInProgress and logs the error, with no dialog.
			String strData = response.getData().toString();
			if (null != strData) {
				if (response.isSuccess()) {
					try{
						// A case-insensitive match on this exact message switches to the
						// change-password flow and returns before loginInProgress is cleared.
						if (response.getMessage().equalsIgnoreCase("Forgot password OTP verified sucessfully")) {
							loginActivity.openChangePassword();
							return;
						} else {
							// Both preferences are read once for the winner and live-flag
							// decisions below; a null isAgent value is treated like an agent, so N
							// is stored.
							String entityTypeName = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
							String isAgentPresent = SecurePreferenceHelper.getSecureString(activity, "isAgent");
							final JSONArray arrayRows = strData.isEmpty() ? null : JsonUtils.parseArray(strData);
							String str_curDate="", str_expDate="", str_popUpDays="";
							// The three expiry values are saved only when all three keys exist in
							// element 0; otherwise the values stored earlier stay unchanged.
							if(null!=arrayRows && !arrayRows.isEmpty() && arrayRows.getJSONObject(0).has("currentdate") && arrayRows.getJSONObject(0).has("expirydate") && arrayRows.getJSONObject(0).has("popupcountDays")){
								str_curDate = arrayRows.getJSONObject(0).getString("currentdate");
								str_expDate = arrayRows.getJSONObject(0).getString("expirydate");
								str_popUpDays = arrayRows.getJSONObject(0).getString("popupcountDays");
								if(null!=str_expDate && null!=str_popUpDays && null!=str_curDate){
									SecurePreferenceHelper.saveSecureString(loginActivity, "expiryCurrentDate",str_curDate);
									SecurePreferenceHelper.saveSecureString(loginActivity, "expiryExpDate",str_expDate);
									SecurePreferenceHelper.saveSecureString(loginActivity, "popupCountDays",str_popUpDays);
								}
							}

							// Empty data skips all flag parsing: ERWLiveFlag is set to N and the
							// message dialog is still shown.
							if(!strData.isEmpty()) {
								JSONArray jarray = JsonUtils.parseArray(strData);
								// Both flag blocks need jarray non-null and jarray.isEmpty() false
								// before reading element 0.
								if (null!=jarray && !jarray.isEmpty() && jarray.getJSONObject(0).has("ERWWinnerLiveFlag")) {
									String erwWinnerLiveFlag = jarray.getJSONObject(0).getString("ERWWinnerLiveFlag");
									// A blank flag counts as N, and a non-blank flag is trimmed,
									// so " y " becomes y and matches Y case-insensitively.
									if(null!=erwWinnerLiveFlag && !erwWinnerLiveFlag.isEmpty()){
										erwWinnerLiveFlag = erwWinnerLiveFlag.trim();
									}else{
										erwWinnerLiveFlag = "N";
									}
									AppLogger.debug("Log --> str_erwWinnerLive is-"+erwWinnerLiveFlag);
									// isWinner keeps the server value only when the winner flag is
									// live, the user is not an agent and the entity type is
									// Retailer; in every other case N is stored. If
									// ERWWinnerLiveFlag is missing, isWinner keeps its previous
									// value.
									if(erwWinnerLiveFlag.equalsIgnoreCase("Y") && isAgentPresent!=null && !isAgentPresent.equalsIgnoreCase("Y")){
										if(entityTypeName!=null && entityTypeName.equalsIgnoreCase("Retailer")){
											String winner="N";
											if(jarray.getJSONObject(0).has("isWinner")){
												winner = jarray.getJSONObject(0).getString("isWinner");
												if(winner!=null && !winner.isEmpty()){
													winner=winner.trim();
												}else{
													winner="N";
												}
											}
											SecurePreferenceHelper.saveSecureString(activity,"isWinner",winner);
										}else{
											SecurePreferenceHelper.saveSecureString(activity,"isWinner","N");
										}
									}else{
										SecurePreferenceHelper.saveSecureString(activity,"isWinner","N");
									}
								}


								// Every branch below shows the server message in one exit dialog;
								// the branches differ only in what they store.
								if (null!=jarray && !jarray.isEmpty() && jarray.getJSONObject(0).has("ERWLiveFlag")) {
									String erwLiveFlag = jarray.getJSONObject(0).getString("ERWLiveFlag");
									if(null!= erwLiveFlag && !erwLiveFlag.isEmpty()){
										erwLiveFlag = erwLiveFlag.trim();
									}else{
										erwLiveFlag = "N";
									}
									AppLogger.debug("Log --> ERWLIVEFLAG is-"+erwLiveFlag);
									// ERWLiveFlag is stored on each branch, either as the trimmed
									// value or as N when the key is missing.
									if(erwLiveFlag.equalsIgnoreCase("Y") && isAgentPresent!=null && !isAgentPresent.equalsIgnoreCase("Y")){
										if(entityTypeName!=null && entityTypeName.equalsIgnoreCase("Retailer")){
											SecurePreferenceHelper.saveSecureString(activity,"ERWLiveFlag",erwLiveFlag);
											if (jarray.getJSONObject(0).has("enrollmentDateExceed") && jarray.getJSONObject(0).has("isEnrolled")) {
												String enrollmentDateExceed = jarray.getJSONObject(0).getString("enrollmentDateExceed");
												String isEnrollment = jarray.getJSONObject(0).getString("isEnrolled");
												if(null!=isEnrollment && !isEnrollment.isEmpty()){
													isEnrollment = isEnrollment.trim();
												}else{
													isEnrollment ="";
												}
												// isEnrolled is saved only when both
												// enrollmentDateExceed and isEnrolled are N; for
												// example, N and N stores N, while N and Y stores
												// nothing and keeps the old value.
												if(enrollmentDateExceed!=null && enrollmentDateExceed.equalsIgnoreCase("N") && isEnrollment.equalsIgnoreCase("N")){
													loginActivity.showExitDialog(response.getMessage().toString(), true);
													SecurePreferenceHelper.saveSecureString(activity,"isEnrolled",isEnrollment);
												}else {
													loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
												}
											} else {
												loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
											}
										}else{
											loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
											SecurePreferenceHelper.saveSecureString(activity,"ERWLiveFlag",erwLiveFlag);
										}
									}else{
										loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
										SecurePreferenceHelper.saveSecureString(activity,"ERWLiveFlag",erwLiveFlag);
									}
								}else{
									loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
									SecurePreferenceHelper.saveSecureString(activity,"ERWLiveFlag","N");
								}


							}else{
								SecurePreferenceHelper.saveSecureString(activity,"ERWLiveFlag","N");
								loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
							}
							AppLogger.debug("Log-------> is erw Live"+SecurePreferenceHelper.getSecureString(activity,"ERWLiveFlag"));
							AppLogger.debug("Log-------> is enrolled"+SecurePreferenceHelper.getSecureString(activity,"isEnrolled"));
							// These mode fields are set only when the parsing above finished
							// without an exception.
							loginActivity.etopLoginShown = true;
							loginActivity.forgotMode = false;
							loginActivity.otpSent = false;
						}
					}catch(Exception e){
						AppLogger.errorWithThrowable(e);
					}

				} else {
					// A failed response that carries data is passed as text to
					// handleUpgradeResponse, together with the response.
					loginActivity.handleUpgradeResponse(strData, response);
				}
			} else {
				loginActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
			}

			loginActivity.loginInProgress = false;
		}catch (Exception e) {
			loginActivity.loginInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}
}
