/*
 * Submits the retailer consent in one background call. The constructor stores the form values, and
 * runInBackground chooses between the device code and the ID numbers before calling
 * submitNewConnection with a fixed action name and consent flag "Y". handleResponse shows the
 * result, passing failures to handleConsentFailure, which either offers an app upgrade or resets
 * the biometric prompt and hides the submit button. submitInProgress on the fragment is cleared
 * after handling, even when handling throws.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONObject;

class RetailerConsentTask extends BaseProgressTask {
	final RetailerConsentFragment owner;
	/**
	 * Holds the model constructor argument, sent in the remarks position of the facade call.
	 */
	private String remarks = "";

	/**
	 * Filled from the constructor in order: one fname, two transactionId, three aadharNo, four
	 * formActivationType, five picFile, six dateOfBirth, seven simNo, eight prepaidNo, nine
	 * oldSimNumber.
	 */
	String detailOne = "";
	String detailTwo = "";
	String detailThree = "";
	String detailFour = "";
	String detailFive = "";
	String detailSix = "";
	String consentFlag = "";
	String detailSeven = "";
	String detailEight = "";
	String detailNine = "";
	Response result = null;
	private Activity activity;
	/**
	 * primaryDetails holds deviceInfo and secondaryDetails holds retailerInfo; both are sent right
	 * after the consent flag.
	 */
	JSONObject primaryDetails;
	JSONObject secondaryDetails;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	public RetailerConsentTask(RetailerConsentFragment owner,
			Activity activity, String fname, String transactionId,
			String aadharNo, String formActivationType, String picFile,
			String dateOfBirth, JSONObject deviceInfo, JSONObject retailerInfo,
			String simNo, String model, String prepaidNo, String oldSimNumber) {
		super(activity, true);
		this.owner = owner;
		this.activity = activity;
		this.detailOne = fname;
		this.detailTwo = transactionId;
		this.detailThree = aadharNo;
		this.detailFour = formActivationType;
		this.detailFive = picFile;
		this.detailSix = dateOfBirth;
		this.primaryDetails = deviceInfo;
		this.secondaryDetails = retailerInfo;
		this.detailSeven = simNo;
		this.remarks = model;
		this.detailEight = prepaidNo;
		this.detailNine = oldSimNumber;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// The consent flag is set to "Y" for every submission rather than taken from the caller.
		this.consentFlag = "Y";
		// A usable device code replaces the Aadhaar and VID numbers.
		if ((this.owner.deviceCode == null)
				|| (this.owner.deviceCode.isEmpty())
				|| (this.owner.deviceCode.equals("null"))) {
			// Null, empty and the literal text "null" all normalise to an empty device code, and
			// the ID numbers are then sent as entered.
			this.owner.deviceCode = "";
		} else {
			// Clearing owner.vidNumber changes the fragment's own field, so it stays empty after
			// this call as well.
			this.detailThree = "";
			this.owner.vidNumber = "";
		}

		// The fragment's vidNumber, vidRequired and deviceCode go last, after the stored detail
		// fields in constructor order.
		this.result = this.owner.manageAgentsFacade.submitNewConnection(
				this.activity,
				"outstationRetailerConsentRdServicePostToPre",
				this.detailOne,
				this.detailTwo,
				this.detailThree,
				this.detailFour,
				this.detailFive,
				this.detailSix,
				this.consentFlag,
				this.primaryDetails,
				this.secondaryDetails,
				this.detailSeven,
				this.remarks,
				this.detailEight,
				this.detailNine,
				this.owner.vidNumber,
				this.owner.vidRequired,
				this.owner.deviceCode);
		return this.result;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if (response != null) {
				// The data is read as text for the upgrade handling below; a null response skips
				// every dialog but still clears submitInProgress.
				String dataString = response.getData().toString();
				String responseMsg = response.getMessage();
				AppLogger.info(RetailerConsentFragment.TAG
						+ "retailerConsentTask message :" + responseMsg);

				if (dataString != null)
					if (response.isSuccess()) {
						try {
							// On success showErrorDialog is called with the success flag true; an
							// exception from it is logged to both errorLogger and AppLogger.
							this.owner.showErrorDialog(responseMsg,
									response.isSuccess());
						} catch (Exception e) {
							this.owner.errorLogger.logException(e);
							AppLogger.errorWithThrowable(e);
						}
					} else {
						handleConsentFailure(dataString, response);
					}
				else
					this.owner.showErrorDialog(responseMsg, response.isSuccess());
			}
			this.owner.submitInProgress = false;
		} catch (Exception e) {
			this.owner.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Loads the failure data into the SharedCacheStore instance from getInstance, then reads
	 * description and upgrade from it.
	 */
	private void handleConsentFailure(String dataString, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(dataString);
		String description = sharedCacheStore.getString("description");
		// An upgrade notice is recognised only by this message text. Upgrade "major" shows the
		// titled dialog with description, and "minor" shows the plain upgrade dialog. Any other
		// value shows nothing and leaves the submit button untouched.
		if (response.getMessage().contains("There is a new version available.")) {
			String upgrade = sharedCacheStore.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(this.activity, dataString,
						response.getMessage(), description);
			}

			if (upgrade.equals("minor"))
				new UpgradeManager().showUpgradeDialog(this.activity,
						dataString, response.getMessage());
		} else {
			// A licensed device is switched to the iris prompt. Otherwise the finger prompt is
			// restored only when the status shows plug-in with deviceNotRegistered set, or shows
			// scanned-successfully.
			if (LicenseUtil.isLicensedDevice(this.owner.getActivity())) {
				this.owner.deviceStateView.setText(this.owner.getResources()
						.getString(R.string.scan_your_iris));
				this.owner.irisImage.setBackgroundResource(R.drawable.iris_green);
			} else if (((this.owner.deviceNotRegistered) && (this.owner.deviceStateView
					.getText()
					.toString()
					.equals(this.owner.getResources().getString(
							R.string.plug_in_the_device))))
					|| (this.owner.deviceStateView
							.getText()
							.toString()
							.equals(this.owner
									.getResources()
									.getString(
											R.string.scanned_successfully)))) {
				this.owner.deviceStateView.setText(this.owner.getResources()
						.getString(R.string.touch_to_scan_finger));
				this.owner.fingerPrintImage
						.setBackgroundResource(R.drawable.select_finger_icon);
			}
			// Hidden on every non-upgrade failure, whichever prompt branch above ran.
			this.owner.submitButton.setVisibility(View.GONE);
			this.owner.showErrorDialog(response.getMessage().toString(),
					response.isSuccess());
		}
	}
}
