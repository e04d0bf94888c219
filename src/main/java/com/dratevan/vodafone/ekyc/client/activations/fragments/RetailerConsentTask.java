/*
 * Submits the retailer's consent and connection details through the owner's facade and reports the
 * outcome on the owning consent fragment. runInBackground sends the stored fields plus the owner's
 * VID values. handleResponse shows a success alert, or on failure either an upgrade dialog or a
 * refreshed scanner status with the error. The owner's submitInProgress flag is cleared after
 * handling, including when handling throws.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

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
	private Activity activity;
	final RetailerConsentFragment owner;
	private String pin = "";

	String posCode = "";
	String name = "";
	String aadhaarNo = "";
	String agentName = "";
	String consentFlag = "";
	String address = "";
	String mobileNo = "";
	String simNo = "";
	String subscriberId = "";
	String vendorId = "";
	String deviceId = "";

	Response response = null;
	JSONObject payload;
	JSONObject headers;

	/**
	 * Parameters are stored in differently named fields: isRetailerConsent goes to name, agentName
	 * to address, isSubscriberVerification to agentName, subscriberMobileNumber to simNo,
	 * subscriberName to subscriberId and bioType to vendorId. The facade call passes the fields by
	 * position, so this mapping decides what it receives.
	 */
	public RetailerConsentTask(final RetailerConsentFragment f,
			Activity activity, String aadhaarNumber, String isRetailerConsent,
			String posCode, String agentMobileNumber, String agentName,
			String isSubscriberVerification, JSONObject payload,
			JSONObject headers, String subscriberMobileNumber, String pinNo,String subscriberName,String bioType, String deviceid) {
		super(activity, true);
		owner=f;
		this.activity = activity;
		this.aadhaarNo = aadhaarNumber;
		this.name = isRetailerConsent;
		this.posCode = posCode;
		this.mobileNo = agentMobileNumber;
		this.address = agentName;
		this.agentName = isSubscriberVerification;
		this.payload = payload;
		this.headers = headers;
		this.simNo = subscriberMobileNumber;
		this.pin = pinNo;
		this.subscriberId = subscriberName;
		this.vendorId = bioType;
		this.deviceId = deviceid;
	}

	@Override
	protected Response runInBackground(Void... p) {

		// The flag is set here rather than in the constructor, so every submission sends consent
		// as "Y".
		this.consentFlag = "Y";

		response = owner.manageAgentsFacade.submitConnectionDetails(activity,
				aadhaarNo, name, posCode, mobileNo, address, agentName,
				consentFlag, payload, headers, simNo, pin,subscriberId,vendorId, owner.vidNumber,owner.vidEnabledFlag,this.deviceId);

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		
		try {
		// Any exception from the base class or later steps is caught below, so submitInProgress is
		// still reset.
		super.handleResponse(response);

		if (response != null) {
			// The data and the message are read before the null test, so a missing one throws into
			// the outer catch, which resets the flag and logs without showing an alert.
			final String data = response.getData().toString();
			final String message = response.getMessage().toString();
			AppLogger.info(RetailerConsentFragment.TAG + "retailerConsentTask message :"+ message);
			if (data != null) {

				if (response.isSuccess()) {
					try {
						owner.showAlert(message, response.isSuccess());

					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
						owner.errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {
					handleVersionCheck(data, response);
				}

			} else {
				owner.showAlert(message, response.isSuccess());
			}
		}
		owner.submitInProgress = false;
		} catch (Exception e) {
			owner.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Loads the response data into the shared cache store to read its description and upgrade
	 * type. A message containing the new-version text leads to a major or minor upgrade dialog,
	 * chosen by the upgrade value. Any other failure refreshes the scanner status and then shows
	 * the error alert.
	 */
	private void handleVersionCheck(final String data, Response response) {
		SharedCacheStore cache = SharedCacheStore.getInstance();
		cache.load(data);
		String description = cache.getString("description");
		if (response.getMessage().toString()
				.contains("There is a new version available.")) {
			final String upgradeType = cache.getString("upgrade");
			// Upgrade values other than major and minor show no dialog.
			if (upgradeType.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data,
						response.getMessage(), description);
			}
			if (upgradeType.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity, data,
						response.getMessage());
			}
		} else {
			// On a licensed device the status asks for an iris scan. Otherwise the finger prompt
			// is restored only when the status reads plug-in while active, or scanned
			// successfully.
			if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
				owner.deviceStateView.setText(owner
						.getResources().getString(
								R.string.scan_your_iris));
				owner.irisImageView
						.setBackgroundResource(R.drawable.iris_green);
			} else if ((owner.isActive && owner.deviceStateView
					.getText()
					.toString()
					.equals(owner
							.getResources()
							.getString(
									R.string.plug_in_the_device)))
					|| owner.deviceStateView
							.getText()
							.toString()
							.equals(owner
									.getResources()
									.getString(
											R.string.scanned_successfully))) {
				owner.deviceStateView
						.setText(owner
								.getResources()
								.getString(
										R.string.touch_to_scan_finger));
				owner.fingerPrintImageView
						.setBackgroundResource(R.drawable.select_finger_icon);
			}
			// The loading indicator is hidden only in this branch, and the upgrade branch leaves
			// it as it is.
			owner.loadingIndicator.setVisibility(View.GONE);
			owner.showAlert(response.getMessage().toString(),
					response.isSuccess());

		}
	}
}
