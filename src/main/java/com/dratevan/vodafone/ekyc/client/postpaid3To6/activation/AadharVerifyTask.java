/*
 * Sends a retailer verification request and applies the reply to the owning
 * RetailerVerificationFragment. doInBackground delegates to runInBackground, which gathers saved
 * values from SecurePreferenceHelper and fields of the owner and passes them to
 * owner.cafFacade.verifyRetailer. onPostExecute hands the Response to handleResponse. On success,
 * handleResponse stores the owner's aadhaarNumber under the typed user id and shows the server
 * message. On failure, it logs the event, plays a sound and calls handleVersionCheck.
 * handleResponse clears owner.isSubmitting at its end and again in its catch block.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class AadharVerifyTask extends BaseProgressTask {
	/**
	 * The constructor always assigns this field, replacing the empty default with whatever request
	 * id the caller passes.
	 */
	String requestId = "";
	/**
	 * Sent to verifyRetailer as its own argument, separate from owner.aadhaarNumber, which is sent
	 * as well.
	 */
	String aadharNumber;
	/**
	 * The fragment whose context, facade, device data and views are read when the request is built
	 * and updated when the reply is handled.
	 */
	final RetailerVerificationFragment owner;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response response) {
		handleResponse(response);
	}

	public AadharVerifyTask(RetailerVerificationFragment owner, Activity activity, boolean showDialog, String aadharNumber, String requestId) {
		super(activity, showDialog);
		this.owner = owner;
		this.aadharNumber = aadharNumber;
		this.requestId = requestId;
	}

	@Override
	protected Response runInBackground(Void... params) {
    	// The saved values are read on each run, so values saved before the task executes are
    	// picked up. vendorName and srNo are read through owner.getActivity(); the others use
    	// owner.context.
    	String lngMobileNumber = SecurePreferenceHelper.getSecureString(owner.context, "lngMobileNumber");
	String vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
	String entityTypeName = SecurePreferenceHelper.getSecureString(owner.context, "entityTypeName");
	String retailerCode = SecurePreferenceHelper.getSecureString(owner.context, "retailerCode");
	String transactionId = SecurePreferenceHelper.getSecureString(owner.context, "transactionId");
	String intialMobileNumber = SecurePreferenceHelper.getSecureString(owner.getActivity(), "srNo");
    	// The fixed tag "retailerVerificationPostpaidRdServices" and owner.vidEnabledFlag go along
    	// with the values read above. The facade's Response is returned unchanged for
    	// onPostExecute.
    	Response response = owner.cafFacade.verifyRetailer(owner.context, lngMobileNumber, vendorName, intialMobileNumber, owner.aadhaarNumber, entityTypeName, retailerCode, transactionId, aadharNumber, owner.deviceInfo, owner.fpInfo, "retailerVerificationPostpaidRdServices", requestId, owner.vidEnabledFlag);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			// The base handling runs before any of the owner's views or saved values are touched.
			super.handleResponse(response);

			if (response != null) {
				// If getData() returns null, toString throws here. The catch below then logs the
				// exception and still clears owner.isSubmitting.
				String data = response.getData().toString();
				String message = response.getMessage();
				if (data != null) {
					if (response.isSuccess()) {
						if (data != null || !data.equalsIgnoreCase("")) {
							// The trimmed owner.aadhaarNumber is saved under a key equal to the
							// trimmed user id text. For example, a user id typed as " R12 " stores
							// the number under "R12".
							String aadhaarNumber = owner.aadhaarNumber.trim();
							AppLogger.debug("Aadhar No in device");
							String userId = owner.userIdField.getText().toString().trim();
							SecurePreferenceHelper.saveSecureString(owner.context, userId, aadhaarNumber);
							// When owner.neoFlag is false, the user id is also saved under the
							// fixed key "userId". When it is true, only the per-user entry above
							// is written.
							if(!owner.neoFlag) {
								SecurePreferenceHelper.saveSecureString(owner.context, "userId", userId);
							}
							AppLogger.debug("Aadhar No-");
							// The success path passes true to showMessageWithCallback; the
							// non-upgrade failure path in handleVersionCheck passes false.
							owner.showMessageWithCallback(response.getMessage().toString(), true);
						}
					} else {
						// The failure path records the server message as an event and picks the
						// sound from the response status text. handleVersionCheck then chooses
						// between an upgrade dialog and resetting the scanner prompt.
						owner.errorLogger.trackEvent("Activation Event Status", "Subscriber Verification Status", message);
						SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
						handleVersionCheck(data,response);
					}
				} else {
					owner.showMessageWithCallback(message, true);
				}
			}
			// Reached after any handled response, including a null one, which skips every branch
			// above.
			owner.isSubmitting = false;
		} catch (Exception ex) {
			// Clearing here too means an exception in handling still lets another submit start.
			owner.isSubmitting = false;
			AppLogger.errorWithThrowable(ex);
		}
	}

    /**
     * Loads the failure data into the store from SharedCacheStore.getInstance(), then branches on
     * the message text. A message containing the new-version sentence leads to an upgrade dialog;
     * any other message resets the scanner views, hides the next button and shows the message.
     */
    private void handleVersionCheck(String data,Response response) {
    	SharedCacheStore cacheStore;cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);
		String description = cacheStore.getString("description");
		// Only a case-sensitive substring match of this exact sentence selects the upgrade branch.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgradeType = cacheStore.getString("upgrade");
			// "major" shows the static dialog with the loaded description, and "minor" builds a
			// new UpgradeManager for its dialog. Both checks are case-sensitive, so any other
			// value shows no dialog at all.
			if (upgradeType.equals("major")) {
				UpgradeManager.showDialogWithTitle(owner.getActivity(),data,response.getMessage(),description);
			}
			if (upgradeType.equals("minor")) {
				UpgradeManager newInstance = new UpgradeManager();
				newInstance.showUpgradeDialog(owner.getActivity(),data,response.getMessage());
			}
		} else {
			// On a licensed device, the prompt switches to the iris text and the green iris image.
			boolean isLicensedDevice = LicenseUtil.isLicensedDevice(owner.getActivity());
			if (isLicensedDevice) {
				owner.fingerPrintStateText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
				owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
			} else {
				// Otherwise, the finger prompt is reset only if the label shows the plug-in text
				// while owner.isReady, or shows the scanned text. Labels are compared with
				// resource strings, so the match follows the current locale.
				if ((owner.isReady && owner.fingerPrintStateText.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device)))
					|| owner.fingerPrintStateText.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {					owner.fingerPrintStateText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
					owner.fingerPrintImageView.setBackgroundResource(R.drawable.select_finger_icon);
					}
			}
			// Both device cases then hide the next button and show the server message.
			owner.nextButton.setVisibility(View.GONE);
			owner.showMessageWithCallback(response.getMessage().toString(), false);
		}

	}
}
