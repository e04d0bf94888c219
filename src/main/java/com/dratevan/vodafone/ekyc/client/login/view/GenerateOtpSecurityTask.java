/*
 * Requests a forgot-password OTP in the background, encrypting the retailer number and security
 * code with CryptoUtil while the IMSI and security token go as given. On success the server
 * message is saved under AppState.forgotPasswordMsgKey and the forgot-OTP layout is shown. Any
 * other non-null response is passed to the activity's handleUpgradeResponse.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import dratevan.device.security.CryptoUtil;

class GenerateOtpSecurityTask extends BaseProgressTask {
	final LoginActivity activity;
	private String etopNumber = "";
	private String imsiNumber;
	private Response response;
	private Activity context;
	private String securityCode;
	private String securityToken;
	public GenerateOtpSecurityTask(LoginActivity activity, Activity context, String etopNumber, String securityCode, String imsiNumber, String securityToken) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.etopNumber = etopNumber;
		this.securityCode = securityCode;
		this.imsiNumber = imsiNumber;
		this.securityToken = securityToken;
	}
	@Override
	protected Response doInBackground(Void... ignored) {
		try {
			AppLogger.info(activity.TAG + " TaskGenerateOtpForSecurity " + "Retailer etopNumber :" + etopNumber);
			response = activity.loginFacade.generateForgotPasswordOtp(context, CryptoUtil.encrypt(etopNumber), imsiNumber,
					CryptoUtil.encrypt(securityCode), this.securityToken);//Etop is sent in Encrypt format
		} catch (Exception e) {
			// Any exception here leaves response null, so onPostExecute does nothing.
			e.printStackTrace();
		}
		return response;
	}
	@Override
	protected void onPostExecute(Response result) {
		super.onPostExecute(result);
		if (result != null) {
			// msg is the server message stored on success; message is the data text handed to
			// handleUpgradeResponse on failure.
			String msg = result.getMessage().toString();
			String message = result.getData().toString();
			if (result.isSuccess()) {
				SecurePreferenceHelper.saveSecureString(activity, AppState.forgotPasswordMsgKey, msg);
				activity.showForgotOtpLayout();
			} else {
				activity.handleUpgradeResponse(message, result);
			}
		}
	}
}
