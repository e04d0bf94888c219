/*
 * Sends the subscriber's Aadhaar or VID details and captured biometric data for verification, then
 * handles the reply. On success it plays the status sound. When the activation config has
 * vidBaseVerification, it reads and saves the uid, rejects a missing uid or one belonging to an
 * existing agent, and otherwise passes the data to owner.parseKycResponse; without that value the
 * data goes straight to parseKycResponse. Failed responses go to handleVersionCheck, which shows
 * an upgrade dialog or resets the scanner prompt. nextInProgress is cleared at the end.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SubscriberVerificationTask extends BaseProgressTask {
	/**
	 * Every request value is read from this fragment when runInBackground runs, not when the task
	 * is constructed.
	 */
	final SubscriberDetailsFragment owner;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	public SubscriberVerificationTask(SubscriberDetailsFragment owner,Activity activity,
			boolean isProgressDialogVisible) {
		// Unlike AddressDetailsTask, the caller decides whether the progress dialog is shown.
		super(activity, isProgressDialogVisible);
		this.owner = owner;

	}
	// in this method we make the call to the backend

	@Override
	protected Response runInBackground(Void... params) {
		// The fixed "N" flag and the service name are sent along with both the Aadhaar and VID
		// values and the vidRequired setting.
		return owner.updateService.verifySubscriber(owner.getActivity(), owner.circleCode, owner.customerMobile,
				owner.aadhaarNumber, owner.customerId, "N", owner.deviceInfo, owner.fingerprintInfo,
				"updateEkycSubscriberVerificationRdServices", owner.vendorName, owner.serialNumber, owner.vidNumber,
				owner.vidRequired);

	}
	@Override
	protected void handleResponse(Response response) {
		try {
		super.handleResponse(response);

		if (response != null) {
			// A response without data skips all parsing and only shows its message with retry.
			String data = response.getData() != null ? response.getData().toString() : null;

			String message = response.getMessage();

			if (data != null) {

				if (response.isSuccess()) {
					try {
						// vidBaseVerification in the activation config picks the branch; only this one reads
						// a uid and checks it against existing agents.
						if (owner.activationFacade.hasValue("vidBaseVerification")) {
							SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
							if (data != null || !data.equalsIgnoreCase("")) {
								JSONArray responseJsonArray = new JSONArray(data);

								JSONObject uidJsonObject = responseJsonArray.getJSONObject(0);

								String uid = uidJsonObject.getString("uid");
								// The uid is saved before it is checked, so an empty value or the
								// text "null" is stored as well.
								SecurePreferenceHelper.saveSecureString(owner.getActivity(), "subscriberUid", uid);

								// The literal text "null" is treated the same as a missing uid.
								if (uid.isEmpty() || uid == null || uid.equals("null")) {
									owner.showMessageWithRetry(owner.getResources().getString(
											R.string.uid_not_present), true, "");
								} else {
									boolean checkAgent = NumberUtil.isExistingAgent(owner.aadhaarNumber, uid, owner.getActivity());
									if (checkAgent) {
										// For a retailer or agent, the next button is hidden, a
										// failure sound follows the status sound, and all seven
										// Aadhaar and VID segments are cleared.
										owner.nextButton.setVisibility(View.GONE);
										SoundPlayer.playSound(owner.getActivity(), "FAILURE");

										owner.showMessageWithRetry(owner.getResources().getString(
												R.string.retailer_or_agent_cannot_be_customer), false, "");
										owner.aadhaarPart1.setText("");
										owner.aadhaarPart2.setText("");
										owner.aadhaarPart3.setText("");
										owner.vidPart1.setText("");
										owner.vidPart2.setText("");
										owner.vidPart3.setText("");
										owner.vidPart4.setText("");
									} else {
										// A message is shown only when parseKycResponse returns
										// true.
										if (owner.parseKycResponse(data))
											owner.showMessageWithRetry(response.getMessage().toString(), true, "");
									}
								}
							}
						} else {
							SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
							if (data != null || !data.equalsIgnoreCase("")) {

								if (owner.parseKycResponse(data))
									owner.showMessageWithRetry(response.getMessage().toString(), true, "");
							}

						}
					} catch (JSONException e) {
						// JSON errors are logged and passed to the exception handler without
						// showing a message; nextInProgress is still reset below.
						AppLogger.errorWithThrowable(e);
						owner.exceptionHandler.logException(e);
					}

				} else {
					SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
					// A failed response with data is checked for an upgrade notice before any
					// retry message.
					handleVersionCheck(data,response);

				}
			} else {

				owner.showMessageWithRetry(message, true, "");

			}
		}
		// Reset after every response, and in the catch below after any exception.
		owner.nextInProgress = false;

	} catch (Exception e) {
		AppLogger.errorWithThrowable(e);
		owner.nextInProgress = false;

	} 
	}
	/**
	 * Loads the response data into the shared cache in both branches. When the message announces a
	 * new version, the "upgrade" value picks the dialog: "major" shows the titled dialog with the
	 * description, "minor" shows the upgrade dialog, and any other value shows nothing. Otherwise
	 * the scanner prompt is reset and the server message is shown.
	 */
	private void handleVersionCheck(String data,Response response) {

		// check for version upgrade
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);

		if (response.getMessage().toString().contains("There is a new version available.")) {

			String upgradeType = sharedCacheStore.getString("upgrade");
			String description = sharedCacheStore.getString("description");

			if (upgradeType.equals("major")) {
				// forced major upgrade

				UpgradeManager.showDialogWithTitle(owner.getActivity(), data, response.getMessage(), description);

			}
			if (upgradeType.equals("minor")) {

				// minor upgrade

				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(owner.getActivity(), data, response.getMessage());
			}

		}

		else {

			// check if it is a licensed device
			if(LicenseUtil.isLicensedDevice(owner.getActivity())){
				owner.deviceStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
				owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
					} else {
				// change the plug-in-device text to touch-to-scan for the fingerprint
				// user flow
					if (owner.scanning && owner.deviceStatusText.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device)) || owner.deviceStatusText.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
					// This runs when scanning is set and the text reads plug-in-the-device, or
					// whenever it reads scanned-successfully, because && binds tighter than ||.
					owner.deviceStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
					owner.fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);
			}
				}
			// Both device types end here with the next button hidden and the server message shown.
			owner.nextButton.setVisibility(View.GONE);
			owner.showMessageWithRetry(response.getMessage().toString(), false, "");

		}

		}
	
}
