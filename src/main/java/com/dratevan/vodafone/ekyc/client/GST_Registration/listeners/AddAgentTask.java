/*
 * Submits an agent-addition request for an AadhaarRegistrationFragment in the background and then
 * updates that fragment from the reply. runInBackground sends the constructor's identifier, mobile
 * and Aadhaar values, plus the fragment's stored device and fingerprint JSON, to
 * manageAgentsFacade.submitMnpRequest, and handleResponse receives the result. When the reply
 * succeeds and has data, the first element of the returned JSON array supplies the agent name and
 * code. These go into owner.dataHelper before addMnpDetails saves them and an alert is shown. When
 * the reply fails and has data, showFailure either opens an upgrade dialog or resets the scan
 * prompt and hides the submit button.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class AddAgentTask extends BaseProgressTask {

	/**
	 * Fragment whose facade, data helper, analytics logger and views this task reads and writes;
	 * every UI change in handleResponse goes through it.
	 */
	final AadhaarRegistrationFragment owner;
		String agentIdentifier = "", agentNote = "", agentAadhaar = "", agentMobile = "";
		Response response = null;
        private Activity activity;

    /**
     * Extra device and fingerprint strings, passed to the facade after the fragment's own JSON
     * fields.
     */
    private String deviceInfo, fingerprintInfo;

	public AddAgentTask(AadhaarRegistrationFragment owner, Activity a, String agentIdentifier, String mobileNumber, String agentAadhaar, String deviceInfo, String fingerprintInfo) {
		// Passes true in the position where SubscriberVerificationTask forwards its
		// showProgressDialog argument.
		super(a, true);
        this.owner = owner;
        this.activity = a;
		this.agentIdentifier = agentIdentifier;
		this.agentAadhaar = agentAadhaar;
		this.agentMobile = mobileNumber;
        this.deviceInfo = deviceInfo;
        this.fingerprintInfo = fingerprintInfo;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// Keeps the result in the response field as well as returning it to the base task.
		response = owner.manageAgentsFacade.submitMnpRequest(activity, agentIdentifier, agentMobile, agentAadhaar, owner.deviceInfoJson, owner.agentFpInfoJson, owner.fpInfoJson, deviceInfo, fingerprintInfo, "","");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		// The base class handles the response first, before any of the fragment updates below.
		super.handleResponse(response);

		if(response != null) {
			// A null payload skips the success and failure branches and only shows the message
			// with the response's success flag.
			String data = response.getData() != null ? response.getData().toString() : null;
			String message = response.getMessage().toString();
            AppLogger.info(AadhaarRegistrationFragment.TAG + "addAgentWithRetailerVerifTask message :"+ message);
			if(data != null)
			{
				if(response.isSuccess()) {
					owner.errorLogger.trackEvent("Activation Event Status", "Add Agent During Activation Status", "SUCCESS");
					owner.errorLogger.trackTransactionEvent(owner.getActivity(), "Fun_AddAgent", "SUCCESS", "");
					try {
						JSONArray jsonArray = new JSONArray(data);
						JSONObject jsonobject;
						String agentname, agentcode;
						// Only the first array element is read. An empty array or a missing
						// agentName or agentCode key throws JSONException, which is logged, and
						// then no alert is shown.
						jsonobject = jsonArray.getJSONObject(0);
						agentname = jsonobject.getString("agentName");
						agentcode = jsonobject.getString("agentCode");

						owner.dataHelper.setAgentName(agentname);
						owner.dataHelper.setAgentCode(agentcode);
						// The identifier sent in the request becomes the stored uid, so dataHelper
						// holds the name, code and uid together when addMnpDetails runs.
						owner.dataHelper.setUid(agentIdentifier);

						// save the agent details
                        owner.manageAgentsFacade.addMnpDetails(owner.dataHelper);
						owner.showAlertWithFlag(message, response.isSuccess());
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
						owner.errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
					}catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
				else {
					owner.errorLogger.trackTransactionEvent(owner.getActivity(), "Fun_AddAgent", "FAILURE", message);
					owner.errorLogger.trackEvent("Activation Event Status", "Add Agent During Activation Status", message);
					showFailure(data, response);
				}
			}
			else {
				owner.showAlertWithFlag(message,response.isSuccess());
			}
		}
	}

    /**
     * Loads data into the shared cache store and reads its description and upgrade keys. If the
     * message mentions a new version, upgrade "major" opens the titled dialog with the description
     * and "minor" opens the plain upgrade dialog; any other value shows nothing. Otherwise the
     * scan prompt is reset, submit is hidden and the message is shown with the response's flag.
     */
    private void showFailure(String data, Response response) {
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(data);
        String updateMessege = store.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String updateType = store.getString("upgrade");
            if(updateType.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity,
                        data, response.getMessage(), updateMessege);
            }
            if(updateType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity,
                        data, response.getMessage());
            }
        }
        else {
            // Licensed devices go back to the green iris prompt, all others to the select-finger
            // prompt.
            if (LicenseUtil.isLicensedDevice(activity)) {
                owner.deviceStateText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else {
                owner.deviceStateText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                owner.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            owner.submitButton.setVisibility(View.GONE);
            owner.showAlertWithFlag(response.getMessage().toString(), response.isSuccess());
        }
    }
}
