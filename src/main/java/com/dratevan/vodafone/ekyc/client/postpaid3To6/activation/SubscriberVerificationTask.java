/*
 * Sends the subscriber verification request in the background and applies its result to the
 * retailer verification fragment. runInBackground reads the transaction id, serial number and
 * vendor name from secure preferences and passes them, with the fragment's aadhaarNumber,
 * mobileNumber, device and fingerprint data, to cafFacade. handleResponse stores subscriber
 * details and an outstation flag on success, or reports the failure and checks for a version
 * upgrade. It ends by re-enabling the next button whatever the outcome.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class SubscriberVerificationTask extends BaseProgressTask {

	final PostpaidRetailerVerificationFragment fragment;
	/**
	 * Empty by default and replaced by the constructor argument, then sent with the request.
	 */
	String subscriberId = "";

	public SubscriberVerificationTask(final PostpaidRetailerVerificationFragment parent,
			Activity activity, boolean showProgress,  String subId) {
		super(activity, showProgress);
		this.fragment = parent;
		this.subscriberId = subId;

	}

	@Override
	protected Response runInBackground(Void... params) {
		String transactionId = SecurePreferenceHelper.getSecureString(fragment.context, "transactionId");
		String srNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo");
		String vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
		// "N" and the service name are fixed for this call; vidEnabled is read from the fragment
		// at send time.
		return fragment.cafFacade.verifySubscriber(fragment.getActivity(), transactionId, fragment.aadhaarNumber,
				fragment.mobileNumber, "N", fragment.deviceInfo, fragment.fpInfo, "subscriberVerificationPostpaidRdServices", srNo, vendorName, subscriberId,fragment.vidEnabled);

	} 

	@Override
	protected void handleResponse(Response response) {
		try{
			super.handleResponse(response);
			if(response != null){
				// The old outstation flag is cleared first and re-saved only on the success path,
				// so a failed reply cannot leave a stale "Y".
				SecurePreferenceHelper.removeSecureValue(fragment.context, "isOutstation");
				String responseString = response.getData() != null ? response.getData().toString() : null;
				String responseMessage = response.getMessage();
				if(responseString != null){
					if(response.isSuccess()){
						fragment.errorReporter.trackEvent("Activation Event Status",  "Subscriber Verification Status", "SUCCESS");
						// A successful reply with empty data is tracked but saves nothing and
						// shows no message.
						if(!responseString.equalsIgnoreCase("")){
							String isOutstation="N";
							try{
								// Only the first array element is read; a missing key gives "N", a
								// parse failure an empty string.
								JSONArray jsonArray = new JSONArray(responseString);
								if(jsonArray.length() > 0){
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									isOutstation = (jsonObject.has("isOutstation") ? jsonObject.getString("isOutstation") : "N");
								}
							}
							catch(Exception e) {
								AppLogger.errorWithThrowable(e);
								isOutstation = "";
							}
							SecurePreferenceHelper.saveSecureString(fragment.context, "SUBSCRIBER_DETAILS", responseString);
							SecurePreferenceHelper.saveSecureString(fragment.context, "isOutstation", isOutstation);
							// Under PostpaidNeoActivity the server message is shown even for
							// outstation subscribers; other hosts read the flag back and, on "Y",
							// raise the step count to 8 and show the outstation message.
							if(fragment.getActivity() instanceof PostpaidNeoActivity)
								fragment.showMessageWithOption(response.getMessage().toString(), true);
							else if(SecurePreferenceHelper.getSecureString(fragment.context, "isOutstation").equalsIgnoreCase("Y")){
								((PostPaidMainActivity3To6)fragment.getActivity()).setTotalSteps(8);
								fragment.showMessageWithOption(fragment.getResources().getString(R.string.outstation_message), true);
							}
							else
								fragment.showMessageWithOption(response.getMessage().toString(), true);
						}
					}else{
						fragment.errorReporter.trackEvent("Activation Event Status",  "Subscriber Verification Status", responseMessage);
						// The sound is chosen by the response status text.
						SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
						checkVersionUpgrade(responseString, response);
					}
				}else{
					// Null data, success or not, shows the server message directly without
					// tracking or upgrade checks.
					fragment.showMessageWithOption(responseMessage, true);
				}
			}	
			// submitting is cleared on both the normal path and the exception path.
			fragment.submitting = false;
		}catch(Exception e){
			fragment.submitting = false;
			AppLogger.errorWithThrowable(e);
		}
		fragment.nextButton.setEnabled(true);
	}

	/**
	 * Loads the failure data into the shared cache to read description and upgrade. A message
	 * without the new-version text is a plain failure: the status view returns to a scan prompt,
	 * the next button is hidden, and the message is shown. A message with that text opens a major
	 * or minor upgrade dialog.
	 */
	private void checkVersionUpgrade(String responseString, Response response) {
		SharedCacheStore cache = SharedCacheStore.getInstance();
		cache.load(responseString);
		String description = cache.getString("description");
		final String message = "There is a new version available.";
		if(!(response.getMessage().toString().contains(message))){
			if(LicenseUtil.isLicensedDevice(fragment.getActivity())){
				fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
				fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
			}
			else if((fragment.active && fragment.fingerPrintStatus.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)))
					|| fragment.fingerPrintStatus.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully)) ){
				fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
				fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
			}
			fragment.nextButton.setVisibility(View.GONE);
			fragment.showMessageWithOption(response.getMessage().toString(), false);

		}else if(response.getMessage().toString().contains(message)){
			String upgrade = cache.getString("upgrade");
			// upgrade values other than "major" or "minor" show no dialog.
			if(upgrade.equals("major")){
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), responseString, response.getMessage(), description);
			}
			if (upgrade.equals("minor")){
				new UpgradeManager().showUpgradeDialog(fragment.getActivity(), responseString, response.getMessage());
			}
		}
	}
}
