/*
 * Requests an OTP for the subscriber in the background and reports the result in a one-button
 * dialog. The constructor captures the device ID, the OTP reference and the shared
 * AppState.adsModel session. runInBackground reads the circle code from that session and other
 * values from secure preferences, then calls the activation service. handleResponse writes the
 * returned OTP ID back into the same session object. A success dialog leads through
 * ConsentDialogListener to the fragment's consent screen, while a failure shows either an upgrade
 * dialog or the server message.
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
import org.json.me.JSONObject;

public class GenerateOtpTask2 extends BaseProgressTask {
	Response response = null;
	private String otpReference;
	private String sessionId;
	private String customerId;
	private ServiceClient otpFacade = null;
	private SessionState simexData;
	private String flowType = "SIMEX";

	private Activity activity;
	final QrCodeDisplayFragment fragment;

	public GenerateOtpTask2(QrCodeDisplayFragment fragment, Activity activity, String customerId, String circle_code) {
		super(activity, true);
		this.fragment = fragment;
		this.activity = activity;

		// The device ID is what gets sent as the session ID of the OTP request.
		this.sessionId = DeviceUtils.getDeviceId(activity);
		this.customerId = customerId;
		this.otpReference = circle_code;

		// The task shares this session object with the fragment, so the OTP ID set in
		// handleResponse lands in the object held by AppState.adsModel.
		simexData = AppState.adsModel;

		if (this.otpFacade == null) {
			this.otpFacade = ((ServiceClient) ServiceLocator.getInstance(activity).getService("SER_SIMEX_ACTIVATION_FACDE"));
		}
	}

	@Override
	protected Response runInBackground(Void... params) {

		// The value sent as the circle code is the session's entity type, trimmed. A null entity
		// type makes trim throw here.
		String circleCode = simexData.getEntityType().trim();
		String mobileTransId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "mobileTransId");

		// The email stays empty unless the fragment is in the non-eKYC flow, where it is read from
		// secure preferences.
		String emailId = "";

		if(fragment.nonEkycFlow){
			emailId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "emailId");
		}

		AppLogger.debug("flow GenerateOTPTask doInBackground");
		this.response = this.otpFacade.generateSubscriberOtp(this.activity, "SIMEx", this.sessionId, circleCode, mobileTransId, this.otpReference, emailId);
		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		AppLogger.debug("flow GenerateOTPTask onPostExecute");

		String data = response.getData().toString();

		if (data != null) {
			if (response.isSuccess()) {
				try {
					// Only the first array element is read, and its otpID is stored as the
					// session's zip hint. If the array is empty or lacks otpID, the JSONException
					// is printed and no dialog is shown.
					JSONArray jsonArray = new JSONArray(data);
					if (jsonArray != null) {
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String otpId = jsonObject.getString("otpID");
						if (this.simexData != null) {
							this.simexData.setZipHint(otpId);
							AppLogger.debug("otpId", "" + this.simexData.getState());
						}
					}
					// With goToConsent true, pressing OK moves on to the consent screen.
					showOtpDialog(response.getMessage(), true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showUpgradeOrError(data, response);
			}
		}
	}

	/**
	 * This branches on the message text. For an upgrade notice, the cached "upgrade" field picks
	 * the titled major dialog or the minor dialog, and any other value shows nothing.
	 */
	private void showUpgradeOrError(String data, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);

		String description = sharedCacheStore.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgradeStatus = sharedCacheStore.getString("upgrade");
			String downloadUrl = sharedCacheStore.getString("downloadUrl");
			if (upgradeStatus.equals("major")) {
				UpgradeManager.showDialogWithTitle(this.activity, data, response.getMessage(), description);
			}
			if (upgradeStatus.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(this.activity, data, response.getMessage());
			}
		} else {
			// A plain failure shows the server message with goToConsent false, so OK leaves the
			// user on the QR screen.
			showOtpDialog(response.getMessage(), false);
		}
	}

	private void showOtpDialog(String alertMessage, Boolean goToConsent)
	{
		DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
		ConsentDialogListener listener = new ConsentDialogListener(this, goToConsent);
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(this.fragment.getActivity(), "", alertMessage, listener, buttons);
		customAlertDialog.show();
	}
}
