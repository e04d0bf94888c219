/*
 * Verifies a subscriber number and OTP for SubscriberRegistrationFragment in the background and
 * applies the result. runInBackground sends the fragment's registration id, Aadhaar number, device
 * and fingerprint JSON and msisdn, a fixed "N" flag, and the constructor's number and OTP to
 * registrationFacade.fetchMsisdnDetails. handleResponse logs analytics and plays the status sound.
 * On success it copies type and circleId from the returned JSON object into registrationSession;
 * on failure showFailure either offers an upgrade or resets the scan prompt. A reply without data
 * only shows its message.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SubscriberVerificationTask extends BaseProgressTask {

	final SubscriberRegistrationFragment owner;

    /**
     * Fixed at construction, unlike msisdn and the other fragment fields, which are read when
     * runInBackground runs.
     */
    private final String subscriberNumber, otp;

	public SubscriberVerificationTask(
            SubscriberRegistrationFragment owner,
            Activity a,
            boolean showProgressDialog,
            String subscriberNumber,
            String otp) {

		// showProgressDialog is handed straight to BaseProgressTask.
		super(a, showProgressDialog);
        this.owner = owner;
		this.subscriberNumber = subscriberNumber;
        this.otp = otp;
	}

	@Override
	protected Response runInBackground(Void... params) {
		return owner.registrationFacade.fetchMsisdnDetails(owner.getActivity(), owner.registrationId, owner.aadhaarNumber, owner.deviceInfoJson, owner.fpInfoJson, this.owner.msisdn, "N", this.subscriberNumber, this.otp);
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);

		if(response != null){
			String data = response.getData() != null ? response.getData().toString() : null;
			String message = response.getMessage();
			if(data != null){
				if(response.isSuccess()) {
					try {
						owner.errorReporter.trackEvent("Activation Event Status", "Subscriber Verification Status", "SUCCESS");
						owner.errorReporter.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberVerification", "SUCCESS", "");
						// The sound is picked from the response status string, on success and on
						// failure alike.
						SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
						JSONObject subscriber = new JSONObject(data);
						// A missing type or circleId throws JSONException, which is only logged;
						// then no session field is set and no dialog is shown.
						String customerType = subscriber.getString("type");
						String circleId = subscriber.getString("circleId");
						// The session stores the fragment's msisdn, not the subscriberNumber that
						// was sent.
						owner.registrationSession.setMobileNumber(owner.msisdn);
						owner.registrationSession.setCircleId(circleId);
						// type is trimmed before it is stored; circleId is stored as received.
						owner.registrationSession.setType(customerType.trim());
						owner.showMessageDialog(response.getMessage().toString(), true);
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
					}
				} else {
					owner.errorReporter.trackEvent("Activation Event Status", "Subscriber Verification Status",
							message);
					owner.errorReporter.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberVerification", "FAILURE",
							message);
					SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                    showFailure(data, response);
				}
			}
            else {
				// Without data, the message is shown with flag true whatever isSuccess returns.
				owner.showMessageDialog(message, true);
			}
		}
	}

    /**
     * Same upgrade handling as AddAgentTask's showFailure: "major" opens the titled dialog with
     * the description, "minor" opens the plain one, and other values show nothing.
     */
    private void showFailure(String data, Response response) {
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(data);
        String updateMessege = store.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String updateType = store.getString("upgrade");
            if(updateType.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(),
                        data, response.getMessage(), updateMessege);
            }
            if(updateType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(owner.getActivity(),
                        data, response.getMessage());
            }
        }
        else {
            // Licensed devices return to the iris prompt. On other devices the finger prompt comes
            // back only when statusText shows scanned_successfully, or shows plug_in_the_device
            // while isCapturing is set; any other text is left alone.
            if (LicenseUtil.isLicensedDevice(owner.appContext)) {
                owner.statusText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else {
                if ((owner.isCapturing && owner.statusText.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device))) || owner.statusText.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
                    owner.statusText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                    owner.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            }
            // Every non-upgrade failure hides the next button and shows the message with flag
            // false.
            owner.nextButton.setVisibility(View.GONE);
            owner.showMessageDialog(response.getMessage().toString(), false);
        }
    }
}
