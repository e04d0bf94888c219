/*
 * Background request that asks the SIMEX service to resend the subscriber OTP. It sends the device
 * id, the session's OTP id, the alternate contact number, the transaction id, the request id and,
 * if the fragment requires it, the email id. The response restarts the fragment's countdown. A
 * success message is shown in a dialog, while a failure goes through the upgrade check. The
 * fragment's resendInProgress flag is cleared whether the response is null, handled or throws.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class OtpResendTask extends BaseProgressTask {
	final NonEkycOtpFragment fragment;
	
	private String channel;
	private String deviceId;
	private String otpId;
	private Activity activity13;
	private String requestId;
	Response response = null;
	
	public OtpResendTask(NonEkycOtpFragment type, Activity activity, String channel, String deviceId, String otpId, String requestId) {
		super(activity, true);
		this.fragment = type;
		this.activity13 = activity;
		this.channel = channel;
		this.deviceId = deviceId;
		this.otpId = otpId;
		this.requestId = requestId;
	}
	
	@Override
	protected Response runInBackground(Void... unused) {
		// Read from secure preferences on the background thread, when the task runs rather than
		// when it is built.
		String alternateContactNumber = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "alternateContactNo");
		String transactionId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "mobileTransId");
		
		String emailId = "";
		// Left as "" unless the fragment was built for the non-eKYC flow.
		if(fragment.emailRequired){
			emailId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "emailId");
		}

		// The OTP id sent is the session's state at run time, and the channel sent is the literal
		// "SIMEx".
		response =fragment.simexFacade.resendSubscriberOtp(fragment.getActivity(), "SIMEx", this.deviceId, fragment.session.getState(), alternateContactNumber, transactionId, requestId, emailId);
		
		return response;
	};
	
	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if (response != null) {
				// A null data payload throws here, and the catch below still clears the flag and
				// logs the error.
				String data = response.getData().toString();
				// Calling onFinish directly shows "00:00", restarts the 60-second countdown and
				// restarts the progress animation for the new OTP.
				fragment.countDownTimer.onFinish();

				if (data != null) {
					// Success shows the server message with resubmit false, so OK only closes the
					// dialog.
					if (response.isSuccess()) {
						fragment.showMessage(response.getMessage(), false);
					} else {
						handleUpgradeMessage(data, response);
					}
				}
				// The guard is cleared when a response arrives or an exception is caught. A null
				// response clears it too.
				fragment.resendInProgress = false;
			} else {
				fragment.resendInProgress = false;
			}
		} catch (Exception e) {
			fragment.resendInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Loads the response data into the shared cache to read "description" and "upgrade".
	 */
	private void handleUpgradeMessage(String data, Response response) {
		final SharedCacheStore scs = SharedCacheStore.getInstance();
		scs.load(data);
		String description = scs.getString("description");
		// Only a message containing this phrase is treated as an upgrade notice. "major" shows the
		// titled dialog with the description, "minor" shows the upgrade dialog, and any other
		// value shows nothing. Any other message is shown as a plain dialog.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrde = scs.getString("upgrade");
			if (upgrde .equals("major")) {
				UpgradeManager.showDialogWithTitle(activity13, data, response.getMessage(), description);
			}
			if (upgrde.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity13, data, response.getMessage());
			}
		} else {
			fragment.showMessage(response.getMessage(), false);
		}
	}

}
