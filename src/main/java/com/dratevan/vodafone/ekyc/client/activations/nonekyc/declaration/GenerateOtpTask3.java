/*
 * Requests a fresh OTP for the non-eKYC flow in the background. On success it records the new
 * OtpId and expiry on the fragment and restarts its countdown; failures go to the fragment's
 * version-update check.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class GenerateOtpTask3 extends BaseProgressTask {

	private Response response;
	
	private String otpPrefix = "";
	private String otpSuffix = "";
	private String otpNote = "";
	
	final OtpConfirmationFragment parentFragment;
	

   public GenerateOtpTask3(OtpConfirmationFragment otpconfirmationfragment, Activity activity, boolean isBlockingBackTouch) {
		super(activity, isBlockingBackTouch);
		this.parentFragment = otpconfirmationfragment;
   }

	@Override
	protected Response runInBackground(Void... params) {
		
		// The payload comes from buildGenerateOtpRequest, so the OTP targets the subscriber's
		// alternate number.
		response = parentFragment.prepaidFacade.generateOtp(parentFragment.getActivity(), "generateNonEkycOtp",parentFragment.buildGenerateOtpRequest());

		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);

		if (response != null) {
			
			String message = response.getMessage().toString();

			String data = response.getData().toString();

			// Data is parsed as a JSON array before success is checked; only its first element is
			// read.
			JSONArray otpResponseJson = JsonUtils.parseArray(data);
			
			if (response.isSuccess()) {
				
				try {
					
					JSONObject OtpResponse = otpResponseJson.getJSONObject(0);
					
					String otpId = OtpResponse.getString("OtpId");
					// Stored in the fragment's static field, shared by every instance.
					OtpConfirmationFragment.expirationTime = OtpResponse.getString("ExpirationTime");
					
					//update the otpId
					parentFragment.otpId = otpId;
					
					parentFragment.timerText.setText("00:00");
					// The running timer is cancelled before startOtpTimer creates a new one,
					// otherwise two timers would both write to timerText.
					parentFragment.otpTimer.cancel();
					parentFragment.startOtpTimer();

				} catch (JSONException e) {
					AppLogger.errorWithThrowable(e);
				}
				// The server message is shown even if parsing failed; false makes the dialog's OK
				// take no further action.
				parentFragment.showErrorDialog(message, false);
				
		 
			} else {
				parentFragment.checkVersionUpdate(data, response);
			}
		}
		

	}
}
