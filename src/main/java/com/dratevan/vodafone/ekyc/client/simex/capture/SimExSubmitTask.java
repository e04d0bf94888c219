/*
 * Asks for the retailer OTP to be resent in the background under the SIMEx type. Back on the UI
 * thread, it ends the owner's countdown, then shows the server message as a finishing dialog on
 * success or routes errors to upgrade or message dialogs. isResendInProgress is cleared after any
 * non-null response and after any exception, so another resend can begin.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.device.utility.DeviceUtils;

public class SimExSubmitTask extends BaseProgressTask {

	Response response = null;
	private String transactionId, simNumber, refId, nationality, customerKey, deviceId;
	private Activity activity;

	final NonEkycOtpFragment2 owner;

	public SimExSubmitTask(final NonEkycOtpFragment2 owner, Activity activity,String deviceId,String requestType,String transactionId, String simNumber, String refId,String nationality) {
		super(activity,true);
		this.owner = owner;
		this.activity = activity;
		this.deviceId = deviceId;
		customerKey = DeviceUtils.getDeviceId(activity);
		this.transactionId = transactionId;
		this.simNumber = simNumber;
		this.refId = refId;
		this.nationality = nationality;
	}

	@Override
	protected Response runInBackground(Void... params) {

		// The device id read at construction is sent as the customer key, along with the owner's
		// current transaction id.
		response = owner.simexFacade.resendRetailerOtp(owner.getActivity(),"SIMEx",customerKey,owner.transactionId,simNumber,refId,nationality);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		try {
			super.handleResponse(response);
			if (response != null) {
				String data = response.getData().toString();
				// Calling onFinish directly runs the countdown's finish logic at once, before the
				// outcome is shown.
				owner.countDownTimer.onFinish();
				if (data != null) {
					if (response.isSuccess()) {
						owner.showMessageDialog(response.getMessage(), true);
					} else {
						handleErrorResponse(data, response);
					}
				}
				// A null response skips this line, so the flag stays set in that case.
				owner.isResendInProgress = false;
			}
		}
		catch (Exception e) {
			owner.isResendInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Uses the same upgrade handling as ProfileSubmitTask: the cached upgrade type picks the major
	 * or minor dialog when the message has the new-version text, and any other message is shown as
	 * it is.
	 */
	private void handleErrorResponse(String data, Response response) {
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);
		String description = cacheStore.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgardeType = cacheStore.getString("upgrade");
			if (upgardeType.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), description);
			}
			if (upgardeType.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity, data, response.getMessage());
			}
		} else {
			owner.showMessageDialog(response.getMessage(), false);
		}
	}
}
