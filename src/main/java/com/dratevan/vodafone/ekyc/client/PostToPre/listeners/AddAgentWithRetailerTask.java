/*
 * Submits the agent, customer, retailer, SIM and captured biometric details through the fragment's
 * agent service in the background, then handles the response on completion. On success with data
 * it reads the agent's name and code from the first array element, stores them with the agent
 * mobile number in the fragment's registration helper and passes the helper on to the service. On
 * failure with data it shows an upgrade dialog or resets the capture prompt. Without data it just
 * shows the message.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class AddAgentWithRetailerTask extends BaseProgressTask {

	final AadhaarCaptureFragment fragment;

	public AddAgentWithRetailerTask(AadhaarCaptureFragment aadharFragment, Activity activity, String agentId, String customerMobileNo, String retailerMobileNumber, String retailerId, String simNo) {
		super(activity, true);
		this.fragment = aadharFragment;
		this.activity = activity;
		this.agentId = agentId;
		this.retailerNo = retailerMobileNumber;
		this.customerNo = customerMobileNo;
		this.retailerId = retailerId;
		this.simNo = simNo;
	}

	private Activity activity;
	private String retailerId;
	private String simNo;
	String agentId = "";
	String label = "";
	String retailerNo = "";
	String customerNo = "";
	Response response = null;

	@Override
	protected Response runInBackground(Void... params) {
		// Apart from the two empty trailing strings, every argument comes from the constructor or
		// from device and fingerprint state the fragment already holds, so that state must be
		// filled before the task runs.
		response = fragment.agentService.submitMnpRequest(activity, agentId, customerNo, retailerNo, fragment.deviceInfo, fragment.fpInfoJson, fragment.fpInfo, retailerId, simNo, "", "");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if (response != null) {
				String data = response.getData() != null ? response.getData().toString() : null;

				String message = response.getMessage().toString();

				AppLogger.info(AadhaarCaptureFragment.TAG + "addAgentWithRetailerVerifTask message :" + message);
				if (data != null) {

					if (response.isSuccess()) {
						try {
							JSONArray dataArray;

							dataArray = new JSONArray(data);

							// Only element 0 is read. An empty array or a missing key throws
							// JSONException, which is logged and reported, and then no validation
							// message is shown.
							String name = dataArray.getJSONObject(0).getString("agentName");
							String agentCode = dataArray.getJSONObject(0).getString("agentCode");

							fragment.registrationHelper.setAgentName(name);
							fragment.registrationHelper.setAgentCode(agentCode);
							fragment.registrationHelper.setAgentMobileNo(agentId);
							fragment.agentService.addMnpDetails(fragment.registrationHelper);

							fragment.showValidationError(message, response.isSuccess());
						}
						catch (JSONException e) {
							AppLogger.errorWithThrowable(e);
							fragment.errorReporter.logException(e);
							AppLogger.errorWithThrowable(e);
						}
						catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					}
					else {
						handleUpgradeOrFailure(data,response);

					}
				}
				else {
					fragment.showValidationError(message, response.isSuccess());

				}

			}
			// Cleared on every path, including a null response or a thrown exception, so another
			// submission can start.
			fragment.submitting = false;
		}
		catch (Exception e) {
			fragment.submitting = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	private void handleUpgradeOrFailure(String data, Response response) {

		SharedCacheStore sharedCache = SharedCacheStore.getInstance();

		sharedCache.load(data);
		String upgrade_desc = sharedCache.getString("description");
		// The upgrade branch depends on this exact English text appearing in the message. An
		// upgrade value of "major" opens a titled dialog with the description, "minor" opens a
		// plain upgrade dialog, and any other value shows nothing.
		if(response.getMessage().toString().contains("There is a new version available.") )
		{
			String upgrade = sharedCache.getString("upgrade");
			if (upgrade.equals("major"))
			{	
				UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(),upgrade_desc);
			}

			if (upgrade.equals("minor"))
			{
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity, data, response.getMessage());
			}

		}else{

			// For any other failure, the prompt is reset to iris on a licensed device or to
			// fingerprint otherwise. Submit is then hidden and the server message is shown.
			if (LicenseUtil.isLicensedDevice(activity)) {
				fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
				fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
			}
			else {
				fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
				fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
			}
			fragment.submitButton.setVisibility(View.GONE);
			fragment.showValidationError(response.getMessage().toString(), response.isSuccess());


		}

	}
}
