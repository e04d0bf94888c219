/*
 * A background task that submits the retailer's consent for the current customer request through
 * form.ekycService and reports the result in the fragment's validation dialog. runInBackground
 * sends consentFlag "Y" along with the request id, device and fingerprint JSON and vidEnabledFlag.
 * A failure payload goes through showServerMessage for upgrade handling, while success and empty
 * payloads go straight to the dialog. handleResponse ends by setting submitInProgress to false and
 * enabling submit, including after a caught exception.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

class RetailerConsentTask extends BaseProgressTask{

	final RetailerConsentFragment form;
	private Activity activity;
	String userId = "";
	String agentCode = "";
	String deviceId = "";
	String circleCode = "";
	String token = "";
	String entityId = "";
	String entityType = ""; 
	String aadhaarNumber = "";
	/**
	 * Whatever this starts as, runInBackground sets it to "Y" before the call.
	 */
	String consentFlag = "";
	String customerNumber = "";
	String languageCode="";
	/**
	 * runInBackground assigns this field, while handleResponse works on its own parameter of the
	 * same name.
	 */
	Response response = null;

	public RetailerConsentTask(RetailerConsentFragment targetForm,Activity activity, String userId,String token,String deviceId, String circleCode, String entityId,String entityType,String aadhaarNumber,String languageCode,String customerNumber) {
		super(activity, true);
		    this.form = targetForm;
			this.activity = activity;
			this.userId = userId;
			this.token = token;
			this.deviceId = deviceId;
			this.circleCode = circleCode;
			this.entityId = entityId;
			this.entityType = entityType;
			this.aadhaarNumber = aadhaarNumber;
			this.languageCode=languageCode;
			this.customerNumber=customerNumber;
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		consentFlag = "Y";
		// The constructor's arguments arrive as: userId = verifier Aadhaar number, token =
		// verifier type, deviceId = scanner vendor, circleCode = scanner serial number, entityId =
		// customer mobile number, aadhaarNumber = retailer user id, languageCode = verifier VID.
		response = form.ekycService.submitRetailerConsent(activity, entityId, userId, token,
				form.customerData.getRequestId(), deviceId, circleCode, consentFlag, form.deviceInfoJson,
				form.fpInfoJson, languageCode, "", form.vidEnabledFlag, aadhaarNumber, "");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if (response != null) {
				String data = response.getData() != null ? response.getData().toString() : null;
				// The message falls back to "", so logging and the success and no-payload dialogs
				// get empty text instead of null.
				String message = response.getMessage() != null ? response.getMessage().toString() : "";
				AppLogger.info(RetailerConsentFragment.logTag+"retailerConsentTask message :"+message);
				try {
					if (data != null) {												
						if (response.isSuccess()) {
							// A failure to show the success dialog is logged and also reported to
							// form.analyticsTracker.
							try {
								
							    form.showValidationDialog(message, response.isSuccess());
								
							} catch (Exception e) {
								AppLogger.errorWithThrowable(e);
								form.analyticsTracker.logException(e);
							}
						} else {
							showServerMessage(data, response);
						}
					} else {
						// With no payload, the success flag goes straight to the dialog and no
						// upgrade check is made.
						form.showValidationDialog(message, response.isSuccess());	
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			// below key is set for reset the request for the new transaction
			form.submitInProgress = false;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			form.submitInProgress = false;
		}
		// This runs after both catch blocks, so submit is enabled again whatever happened above.
		form.submitButton.setEnabled(true);
	}

	/**
	 * Loads the failure payload into the shared SharedCacheStore and reads description and upgrade
	 * from it. A message containing the new-version text leads to a titled dialog for "major", the
	 * plain upgrade dialog for "minor", and nothing for any other value.
	 */
	private void showServerMessage(String data, Response response) {
		SharedCacheStore sharedCache = SharedCacheStore.getInstance();
		sharedCache.load(data);

		String msgDescription = sharedCache
				.getString("description");

		if (response.getMessage().toString()
				.contains("There is a new version available.")) {
			String upgrade = "";
			upgrade = sharedCache.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data,
						response.getMessage(), msgDescription);

			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity, data,
						response.getMessage());

			}
		} else {
			// Ordinary failures hide submit. The later setEnabled(true) in handleResponse leaves
			// it hidden.
			form.submitButton.setVisibility(View.GONE);
			form.showValidationDialog(response.getMessage().toString(), response.isSuccess());
		}
	}
}
