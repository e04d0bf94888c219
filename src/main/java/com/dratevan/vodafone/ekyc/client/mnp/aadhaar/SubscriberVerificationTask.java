/*
 * Background task that verifies a subscriber through the fragment's mnpActivationFacade and
 * updates the fragment's screen with the result. The request carries the aadhaar number, VID,
 * device and fingerprint info read from the fragment, plus the msisdn and service type given to
 * the constructor. On success it logs analytics and plays the status sound. It then either parses
 * the subscriber details directly or, when activationFacade has a "vidMnp" value, first reads and
 * saves the returned uid and rejects subscribers that NumberUtil reports as existing agents. On
 * failure it logs the message, plays the status sound and calls handleFailure, which shows an
 * upgrade dialog or resets the scan prompt.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class SubscriberVerificationTask extends BaseProgressTask {
	final SubscriberDetailsFragment fragment;
	/**
	 * Passed through unchanged to verifySubscriber.
	 */
	private final String msisdn;
	private final String serviceType;

	public SubscriberVerificationTask(SubscriberDetailsFragment fragment,
			Activity activity, boolean showProgress, String msisdn,
			String serviceType) {
		super(activity, showProgress);
		this.fragment = fragment;
		this.msisdn = msisdn;
		this.serviceType = serviceType;

	}

	@Override
	protected Response doInBackground(Void... params) {
		// Every other request value is read from the fragment when this runs, so those fields must
		// be set before the task executes.
		return fragment.mnpActivationFacade.verifySubscriber(
				fragment.getActivity(), fragment.aadhaarNumber, "subscriberVerificationRdServices",
				fragment.subscriberId, "N", fragment.deviceInfo, fragment.fpInfo, msisdn,
				serviceType, fragment.vidNumber, fragment.vidFlag);
	}

	@Override
	protected void handleResponse(Response arg0) {
		try {
			super.handleResponse(arg0);
			if (arg0 != null) {
				// A null data value skips both the success and failure handling and just shows the
				// message with retry.
				String data = arg0.getData() != null ? arg0.getData().toString() : null;
				String message = arg0.getMessage();

				if (data != null) {
					
						// Both branches log the outcome to errorLogger and play a sound chosen by
						// the response status string.
						if (arg0.isSuccess()) {
							fragment.errorLogger.trackEvent("Activation Event Status",
									"Subscriber Verification Status", "SUCCESS");
							fragment.errorLogger.trackTransactionEvent(
									fragment.getActivity(),
									"Fun_MNPSubscriberVerification",
									"SUCCESS", "");

							SoundPlayer.playSound(fragment.getActivity(), arg0
									.getStatus().toString());

							try {
								if (data != null || !data.equalsIgnoreCase("")) {
									
									// Without a stored "vidMnp" value the details are parsed
									// straight away. A true result from parseSubscriberDetails
									// shows the response message with retry.
									if(!fragment.activationFacade.hasValue("vidMnp")) {
										if (fragment.parseSubscriberDetails(data))
											fragment.showErrorAndRetry(arg0.getMessage().toString(), true,"");
									} else {
                                        // The data must be a JSON array whose first object has a
                                        // "uid" string. Otherwise a JSONException is thrown and
                                        // caught below.
                                        JSONArray certificate = new JSONArray(data);
                                        String UID = certificate.getJSONObject(0).getString("uid");
                                        // The uid is saved before any check, so it is stored even
                                        // when the subscriber is then rejected.
                                        SecurePreferenceHelper.saveSecureString(fragment.getActivity(),"subscriberUid", UID);
                                        if (!UID.isEmpty() && UID != null && !UID.equals("null")) {
											// When NumberUtil.isExistingAgent returns true for the
											// aadhaar number and uid, the subscriber is refused.
											// The failure sound plays, the next button is hidden
											// and an error is shown without retry.
											boolean existingAgent = NumberUtil.isExistingAgent(fragment.aadhaarNumber,UID, fragment.getActivity());
											if(existingAgent) {
												SoundPlayer.playSound(fragment.getActivity(),
                                                        "FAILURE");
												fragment.nextButton.setVisibility(View.GONE);
												fragment.showErrorAndRetry(
														fragment.getResources().getString( R.string.retailer_or_agent_cannot_be_customer), false,"");
												// All three aadhaar segments and all four VID
												// segments are emptied, so the number must be
												// entered again.
												fragment.aadhaarFirstPart.setText("");
    											fragment.aadhaarSecondPart.setText("");
    											fragment.aadhaarThirdPart.setText("");
    											fragment.vidFirstPart.setText("");
												fragment.vidSecondPart.setText("");
												fragment.vidThirdPart.setText("");
												fragment.vidFourthPart.setText("");
											}else {
												if (fragment.parseSubscriberDetails(data))
													fragment.showErrorAndRetry(arg0.getMessage().toString(), true, "");											
											}
										} else {
											// A uid that is empty or the text "null" is reported
											// as uid_not_present, with retry.
											fragment.showErrorAndRetry(fragment.getResources().getString( R.string.uid_not_present) ,true, "");
										}
									}								

								}
							} catch (JSONException e) {
								// The JSON error is logged and sent to errorLogger. No message is
								// shown to the user on this path.
								AppLogger.errorWithThrowable(e);
								fragment.errorLogger.logException(e);
								AppLogger.errorWithThrowable(e);
							}
						}

						else {
							
							fragment.errorLogger.trackEvent("Activation Event Status",
									"Subscriber Verification Status", message);
							fragment.errorLogger.trackTransactionEvent(fragment.getActivity(),
									"Fun_MNPSubscriberVerification", "FAILURE", message);

							SoundPlayer.playSound(fragment.getActivity(), arg0
									.getStatus().toString());

							handleFailure(data, arg0);
						}

					}
				else{
					// Data was null, so only the response message is shown, with retry.
					fragment.showErrorAndRetry(message, true,"");
			          
				}
			}
			// Cleared after every handled response, and in the catch below if handling throws.
			fragment.submitting = false;

		} catch (Exception exception) {
			fragment.submitting = false;
			AppLogger.errorWithThrowable(exception);
		}

	}

	/**
	 * Loads the failure data into the SharedCacheStore instance so that its "description" and, for
	 * upgrades, its "upgrade" value can be read.
	 */
	private void handleFailure(String data, Response arg0) {
		SharedCacheStore scs = SharedCacheStore.getInstance();
		scs.load(data);
		String description = scs.getString("description");

		// A message containing the new-version text selects the upgrade path. "major" shows a
		// titled dialog with the description, "minor" shows the UpgradeManager upgrade dialog, and
		// any other value shows nothing.
		if (arg0.getMessage().toString()
				.contains("There is a new version available.")) {

			String upgrade = scs.getString("upgrade");

			if ("major".equals(upgrade)) {
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), data,
						arg0.getMessage(), description);
			}

			if ("minor".equals(upgrade)) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(fragment.getActivity(), data,
						arg0.getMessage());
			}

		} else {

			// Otherwise the scan prompt is reset. A licensed device gets the iris prompt. Other
			// devices get the finger prompt only if the label reads plug_in_the_device while
			// deviceNotRegistered is set, or reads scanned_successfully.
			if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
				fragment.fingerPrintStateText.setText(fragment.getResources()
						.getString(R.string.touch_to_scan_iris));
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
			} else {
				if ((fragment.deviceNotRegistered && fragment.fingerPrintStateText.getText().toString()
						.equals(fragment.getResources().getString(
								R.string.plug_in_the_device)))
						|| (fragment.fingerPrintStateText.getText().toString().equals(fragment
								.getResources().getString(
										R.string.scanned_successfully)))) {
					fragment.fingerPrintStateText.setText(fragment.getResources()
							.getString(R.string.touch_to_scan_finger));
					fragment.fingerPrintImage
							.setBackgroundResource(R.drawable.select_finger_icon);

				}
			}

			// After any prompt reset, the next button is hidden and the message is shown without
			// retry.
			fragment.nextButton.setVisibility(View.GONE);
			fragment.showErrorAndRetry(arg0.getMessage().toString(), false,"");
		}
	}

}
