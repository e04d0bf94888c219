/*
 * Verifies a retailer's identity for SimexRegistrationFragment in the background and, on success,
 * saves the retailer's details for later screens. The constructor captures the identifiers and the
 * four parts of the ID number, and runInBackground passes them to verifyRetailer along with the
 * fragment's device and fingerprint data. A successful reply is read as a JSON array whose first
 * object supplies the point-of-sale fields. These go to secure storage, to the fragment's
 * simexActivation and to a summary for UceRetailerDetailFragment. Failures play a tone and go to
 * showUpgradeOrError, and submitInProgress is cleared at the end either way.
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
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class RetailerVerificationTask2 extends BaseProgressTask {
	private Activity activity;

	final SimexRegistrationFragment owner;
	
	/**
	 * agentId, vid and captureId start out empty. The constructor overwrites agentId and
	 * captureId, while vid keeps its starting value when it is sent.
	 */
	private String uid, aadhaarNumber, firstPart, secondPart, agentId = "", vid = "", captureId = "", thirdPart;

	private String fourthPart;
	
	Response response = null;

	public RetailerVerificationTask2(SimexRegistrationFragment fragment,
			Activity activity, String uid, String aadhaarNumber,
			String firstPart, String secondPart, String thirdPart,
			String fourthPart, String agentId, String captureId) {
		super(activity, true);
		this.owner = fragment;
		this.activity = activity;
		this.uid = uid;
		this.aadhaarNumber = aadhaarNumber;
		this.firstPart = firstPart;
		this.secondPart = secondPart;
		this.thirdPart = thirdPart;
		this.fourthPart = fourthPart;
		this.agentId = agentId;
		this.captureId = captureId;
	}

	@Override
	protected Response runInBackground(Void... params) {
		
		// The operation name kycRetailerVerificationRdServices and the final empty argument are
		// fixed. vidEnabledFlag, deviceInfo and fpInfo are read from the fragment at call time.
		response = owner.updateFacade.verifyRetailer(activity, uid,
				aadhaarNumber, firstPart, secondPart, owner.deviceInfo, owner.fpInfo, "kycRetailerVerificationRdServices",
				thirdPart, fourthPart, agentId, vid, owner.vidEnabledFlag, captureId, "");

		
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
				
		try {
			super.handleResponse(response);
			
			if (response != null) {
				// Null data stays null, so the else branch shows the server message on its own.
				final String results = response.getData() != null ? response.getData().toString() : null;
				final String message = response.getMessage();

				if (results != null) {
					if (response.isSuccess()) {
						
						//Play success tone
						SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
						
						JSONObject dataObject = null;
						try {
							// Only the first array element is read. getString throws JSONException
							// when one of the six keys read here is missing, which skips all later
							// saves and the success dialog.
							dataObject = new JSONArray(results).getJSONObject(0);
							
							final String posCode = dataObject
									.getString("posCode");
							final String aadhaarNo = dataObject
									.getString("posAadhaarNumber");
							
							final String ackID = dataObject.getString("posAckId");
							
							String poa = dataObject.getString("posPoa");
							
							String posName = dataObject.getString("posName");
							
							String agentName = dataObject.getString("posAgentName");
							
							SecurePreferenceHelper.saveSecureString(owner.getActivity(),
									"entityName", posName);
							
							String updatedUid = null;
							
							// A returned uid replaces both the stored uid and the retailer or
							// agent UID on simexActivation. Without it, both keep their earlier
							// values.
							if (dataObject.has("uid")) {
								updatedUid = dataObject.getString("uid");
								
								SecurePreferenceHelper.saveSecureString(owner.getActivity().getApplicationContext(),
										"uid",
										updatedUid);
								
								owner.simexActivation.setReteailerOrAgentUID(updatedUid);
							}

							// Stores the returned posAadhaarNumber under retailerAadharNo, falling
							// back to the aadhaarNumber this task was given.
							if (dataObject.has("posAadhaarNumber")) {
								final String retailerAadharNo = dataObject
										.getString("posAadhaarNumber");
								
								SecurePreferenceHelper.saveSecureString(
										owner.getActivity(),
										"retailerAadharNo",
										retailerAadharNo);

							} else {
								SecurePreferenceHelper
								.saveSecureString(owner.getActivity(),
										"retailerAadharNo",
										aadhaarNumber);
							}
							if (dataObject.has("posPic")) {
								final String posPic = dataObject
										.getString("posPic");

								SecurePreferenceHelper
										.saveSecureString(
												owner.getActivity()
														.getApplicationContext(),
												"entityPic",
												posPic);
							}

							// Passes the agent name, already read above, on to simexActivation.
							if (dataObject.has("posAgentName")) {
								agentName = dataObject
										.getString("posAgentName");
								
								owner.simexActivation.setAgentName(agentName);
							}

							String customMessage = owner
									.getResources()
									.getString(
											R.string.aadhar_authentication_successful);
							
							// The summary uses display labels as keys. It is passed to
							// UceRetailerDetailFragment.setTranslator and then stored as a string under
							// RetailerAuthorization.
							JSONObject authorization = new JSONObject();
							
							authorization.put("Pos Code", posCode);
							
							authorization.put("Name", posName);
							
							authorization.put("Agent name", agentName);
							
							authorization.put("Aadhar no", aadhaarNo);
							
							authorization.put("Aadhar acknowledgment id", ackID);
							
							authorization.put("Address of POS", poa);
							
							UceRetailerDetailFragment.setTranslator(authorization);
							
							SecurePreferenceHelper.saveSecureString(
									owner.getActivity().getApplicationContext(),
									"RetailerAuthorization", authorization.toString());
							
							// Reached only after every save above has succeeded.
							owner.showErrorDialog(customMessage, true);
							

						} catch (JSONException e) {
							// A parse failure is logged and reported through errorLogger. No
							// dialog is shown in this case.
							AppLogger.errorWithThrowable(e);
							owner.errorLogger.logException(e);
						}
					

					} else {
						//Play Failure tone
						SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
						showUpgradeOrError(results, response);
					}

				} else {
					owner.showErrorDialog(message, true);

				}
			}
			owner.submitInProgress = false;
		} catch (Exception ex) {

			AppLogger.errorWithThrowable(ex);
			owner.submitInProgress = false;
		}
	}
	/**
	 * Uses the same upgrade check as the other tasks, based on the raw server message. On a plain
	 * error it resets the scan prompt, hides userIdLayout and shows the error with false.
	 */
	private void showUpgradeOrError(String responseData, Response response) {
		SharedCacheStore prefs = SharedCacheStore.getInstance();
		prefs.load(responseData);
		if (response.getMessage().toString().contains("There is a new version available.")) {

			String upgradeLevel = prefs.getString("upgrade");
			String description = prefs.getString("description");

			if (upgradeLevel.equals("major")) {

				UpgradeManager.showDialogWithTitle(activity, responseData, response.getMessage(), description);
			}
			if (upgradeLevel.equals("minor")) {
				UpgradeManager minorUpgrade = new UpgradeManager();
				minorUpgrade.showUpgradeDialog(activity, responseData, response.getMessage());
			}
		} else {
			// Licensed devices get the iris prompt. Otherwise, because && binds tighter than ||,
			// the finger prompt is restored when the fragment is verified and the text reads
			// plug_in_the_device, or whenever the text reads scanned_successfully. For example,
			// with verified false and the text scanned_successfully, the prompt is still reset.
			if (LicenseUtil.isLicensedDevice(activity)) {
				owner.deviceStateText.setText(owner.getResources().getString(
						R.string.touch_to_scan_iris));
				owner.irisImage.setBackgroundResource(R.drawable.iris_green);
			} else if (owner.verified
					&& owner.deviceStateText
							.getText()
							.toString()
							.equals(owner.getResources()
									.getString(
											R.string.plug_in_the_device))
					|| owner.deviceStateText.getText().toString()
							.equals(owner.getResources()
									.getString(R.string.scanned_successfully))) {
				owner.deviceStateText.setText(owner.getResources()
						.getString(R.string.touch_to_scan_finger));
				owner.fingerPrintImage
						.setBackgroundResource(R.drawable.select_finger_icon);
			}
			// If error appears,hide the code layout
			owner.userIdLayout.setVisibility(View.GONE);
			owner.showErrorDialog(response.getMessage().toString(), false);
		}
	}
}
