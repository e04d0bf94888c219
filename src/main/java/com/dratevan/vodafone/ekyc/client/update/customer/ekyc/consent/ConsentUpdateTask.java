/*
 * Sends the subscriber's consent update in the background, built from SubscriberConsentFragment's
 * fields, and reports the outcome. The request always carries the consent value "Y" and the
 * operation name updateEkycSubscriberConsentRdServices, together with the fragment's identifiers,
 * device details and the consent flag from subscriberData. On success, or when there is no data,
 * the server message is shown. On failure a tone plays and showUpgradeOrError either opens an
 * upgrade dialog or resets the scan prompt before showing the error. submitInProgress is cleared
 * at the end, including after an exception.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

public class ConsentUpdateTask extends BaseProgressTask {

	final SubscriberConsentFragment owner;

	public ConsentUpdateTask(SubscriberConsentFragment fragment,
			Activity activity, boolean isAlertDialogRequired) {
		super(activity, isAlertDialogRequired);
		this.owner = fragment;
	}

	@Override
	protected Response runInBackground(Void... params) {

		// Reads many fragment fields on the background thread, so they must be filled before
		// execute is called. subscriberData must not be null here.
		Response response = owner.ekycFacade.updateSubscriberConsent(owner.getActivity(),
				owner.requestId, owner.circleCode, owner.aadhaarNumber,
				owner.mobileNumber, "Y", owner.deviceInfo,
				owner.deviceId, "updateEkycSubscriberConsentRdServices",
				owner.deviceVendor, owner.srNo, owner.vidNumber,
				owner.subscriberData.getConsentFlag());

		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		try {

			super.handleResponse(response);

			if (response != null) {

				// Null data stays null, so the else branch shows the message on its own.
				String results = response.getData() == null ? null : response.getData().toString();
				String message = response.getMessage().toString();

				if (results != null) {
					if (response.isSuccess()) {
						owner.showMessage(message,true);
					} else {
						
						//Play Failure tone
						SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
						
						showUpgradeOrError(results, response);

					}
				} else {
					owner.showMessage(message,true);
				}
			}

			owner.submitInProgress = false;
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
			owner.submitInProgress = false;
		}
	}

	private void showUpgradeOrError(String responseData, Response response) {

		SharedCacheStore prefs = SharedCacheStore
				.getInstance();
		prefs.load(responseData);

		// The check reads the message straight from the response; no rewriting is applied, unlike
		// BaseVerificationTask.
		if (response.getMessage().toString().contains("There is a new version available.")) {

			String upgradeLevel = prefs.getString("upgrade");
			String description = prefs.getString("description");

			if (upgradeLevel.equals("major")) {
				UpgradeManager.showDialogWithTitle(
						owner.getActivity(),
						responseData, response.getMessage(), description);
			}
			
			if (upgradeLevel.equals("minor")) {
				
				UpgradeManager minorUpgrade = new UpgradeManager();
				minorUpgrade.showUpgradeDialog(owner.getActivity(),
						responseData, response.getMessage());
			}
		} else {

			// Licensed devices get the iris prompt. For other devices, the finger-scan text and
			// icon are set only in the last branch, and the middle branch leaves the view as it
			// is.
			if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
				
				owner.deviceStateText.setText(owner.getResources().getString(
						R.string.touch_to_scan_iris));
				
				owner.irisImage.setBackgroundResource(R.drawable.iris_green);
				
			} else if (!((owner.captureActive && owner.deviceStateText.getText()
															.toString()
															.equals(owner.getResources()
															.getString(R.string.plug_in_the_device))) || owner.deviceStateText
															.getText()
															.toString()
															.equals(owner.getResources()
															.getString(R.string.scanned_successfully)))) {
				
				// Do nothing
				
			} else {
				
				owner.deviceStateText.setText(owner.getResources().getString(
						R.string.touch_to_scan_finger));
				owner.fingerPrintImage
						.setBackgroundResource(R.drawable.select_finger_icon);
				
			}

			// Shown with false, while the other paths in this class pass true.
			owner.showMessage(response.getMessage().toString(),false);
		}
	}
}
