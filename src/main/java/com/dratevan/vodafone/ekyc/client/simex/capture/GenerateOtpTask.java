/*
 * Requests a subscriber OTP in the background and reacts to the reply on completion. The
 * constructor snapshots the shared session and looks up the service client; runInBackground sends
 * the trimmed entity type, stored transaction id, device id, request type and, in the non-eKYC
 * flow, the stored email. A successful reply stores the returned OTP id in the session and shows a
 * dialog whose OK advances the owner to its consent step; a failed reply either offers an app
 * upgrade or shows the server message.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class GenerateOtpTask extends BaseProgressTask {

	private String tag = "SIMEX";

	Response response = null;
	private ServiceClient otpService = null;

	private String deviceId;
	private String userMsisdn;

	private Activity activity;
	private String requestType;
	private SessionState activationData;

	final SimexStepsFragment owner;

	public GenerateOtpTask(SimexStepsFragment owner, Activity activity, String deviceId, String requestType) {
		super(activity, true);
		this.owner = owner;

		this.activity = activity;

		// The device id used in the request is read from the device here.
		this.deviceId = DeviceUtils.getDeviceId(activity);

		userMsisdn = userMsisdn;

		this.requestType = requestType;

		activationData = AppState.adsModel;
		if (otpService == null) {
			otpService = (ServiceClient) ServiceLocator.getInstance(activity).getService("SER_SIMEX_ACTIVATION_FACDE");
		}
	}

	@Override
	protected Response runInBackground(Void... args) {

		String tDocId = activationData.getEntityType().trim();

		String user_id_string = SecurePreferenceHelper.getSecureString(owner.getActivity(), "mobileTransId");

		String emailId = "";

		// Outside the non-eKYC flow the email is sent as an empty string.
		if (owner.isNonEkyc) {

			emailId = SecurePreferenceHelper.getSecureString(owner.getActivity(), "emailId");
		}

		AppLogger.debug("flow " + "GenerateOTPTask" + " doInBackground");

		response = otpService.generateSubscriberOtp(activity, "SIMEx", deviceId, tDocId, user_id_string, requestType, emailId);

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		AppLogger.debug("flow " + "GenerateOTPTask" + " onPostExecute");

		String responseData = response.getData().toString();

		if (responseData != null) {

			// On success the reply must be a JSON array whose first object holds "otpID"; that id
			// is stored in the session through setZipHint.
			if (response.isSuccess()) {

				try {
					JSONArray json = new JSONArray(responseData);

					if (json != null) {
						String otpId = json.getJSONObject(0).getString("otpID");

						if (activationData != null) {
							activationData.setZipHint(otpId);
							AppLogger.debug("otpId", "" + activationData.getState());
						}
					}

					// The dialog appears only if parsing succeeded; a JSONException is logged and
					// leaves the user on this screen with no message.
					showMessage(response.getMessage(), true);

				} catch (JSONException e) {
					AppLogger.errorWithThrowable(e);
				}

			} else {
				handleVersionCheck(responseData, response);
			}
		}
	}

	private void handleVersionCheck(String responseData, Response response) {

		// The shared cache store singleton is loaded with this reply before "description" and
		// "upgrade" are read from it.
		SharedCacheStore storeInstance = SharedCacheStore.getInstance();

		storeInstance.load(responseData);
		String description = storeInstance.getString("description");

		// Only a message containing this exact sentence takes the upgrade path; an "upgrade" value
		// other than "major" or "minor" then shows nothing.
		if (response.getMessage().toString().contains("There is a new version available.")) {

			String upgrade = storeInstance.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, responseData, response.getMessage(), description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager minorUpgrade = new UpgradeManager();
				minorUpgrade.showUpgradeDialog(activity, responseData, response.getMessage());
			}

		} else {

			// Passing false makes OK close the dialog without advancing the flow.
			showMessage(response.getMessage(), false);
		}
	}

	private void showMessage(String message, Boolean isSuccess) {
		DialogButton[] buttons = { DialogButton.OK };

		CustomAlertDialog dialog = new CustomAlertDialog(owner.getActivity(), "", message, new OtpMessageCallback(this, isSuccess), buttons);
		dialog.show();
	}
}
