/*
 * Submits the agent's biometric and device data, with the retailer and POS codes, through the
 * fragment's agents facade on a background thread, then handles the reply on the UI side. On
 * success with data, it reads the agent name and code from the first element of the returned JSON
 * array, stores them and the user id on the fragment's registration service, persists them and
 * shows the server message. On failure with data, it either offers an app upgrade or resets the
 * scan prompts and hides the submit button. The fragment's submitInProgress flag is cleared
 * whether handling finishes normally or by exception.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONException;
import org.json.me.JSONArray;

class AddAgentWithRetailerTask extends BaseProgressTask {

	String userId = "";
	String extraText = "";
	String deviceId = "";
	String description = "";
	Response response = null;
	private Activity activity;
	private String retailerCode;
	private String posCode;
	final BiometricRegistrationFragment fragment;

	public AddAgentWithRetailerTask(BiometricRegistrationFragment biometricRegistrationFragment, Activity activity, String userId,String deviceId, String retailerCode, String posCode)
	{
		super(activity, true);
		this.fragment=biometricRegistrationFragment;
		this.activity = activity;
		this.userId = userId;
		this.deviceId = deviceId;
		this.retailerCode = retailerCode;
		this.posCode = posCode;
	}

	@Override
	protected Response runInBackground(Void[] params) {
		// deviceInfo, agentFpInfo and fpInfo are read from the fragment when the task runs, so
		// they must already be filled in before it is executed.
		response = this.fragment.agentsFacade.submitMnpRequest(activity, userId, "agentRdService", deviceId, fragment.deviceInfo,
				fragment.agentFpInfo, fragment.fpInfo, retailerCode, posCode, "", "");
		return response;
	}

	@SuppressWarnings("unused")
	@Override
	protected void handleResponse(Response response) {
		try
		{
		super.handleResponse(response);
		if(response!=null)
		{
			// Data may be absent even when a message is present; that case only shows the message
			// dialog.
			String data = response.getData() != null ? response.getData().toString() : null;
			String message = response.getMessage().toString();

			AppLogger.info(BiometricRegistrationFragment.LOG_TAG + "addAgentWithRetailerVerifTask message :" + message);
			if (data != null) 
			{
				if (response.isSuccess()) {
					try {

						// Only element 0 is used; an empty array or a missing key throws
						// JSONException, which is logged, and no dialog is shown.
						JSONArray agents = new JSONArray(data);

						String agentName = agents.getJSONObject(0).getString(
								"agentName");
						String agentCode = agents.getJSONObject(0).getString(
								"agentCode");

						fragment.registrationService.setAgentName(agentName);
						fragment.registrationService.setAgentCode(agentCode);
						fragment.registrationService.setUid(userId);

						// The three setters above must run first so the saved details carry the
						// agent name, code and uid.
						fragment.agentsFacade.addMnpDetails(fragment.registrationService);

						fragment.showMessageDialog(message, response.isSuccess());
					}catch (JSONException e) 
					{
						fragment.crashReporter.logException(e);
						AppLogger.errorWithThrowable(e);
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);

					}
				} 
				else {
					
					// A failed response that still carries data goes here for the upgrade check or
					// the prompt reset.
					handleVersionOrError(data,response);

				}

			}
			else {
				
				fragment.showMessageDialog(message, response.isSuccess());

			}
		}
			// Clearing the flag after handling lets the fragment accept another submit.
			this.fragment.submitInProgress = false;
			

		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
			this.fragment.submitInProgress = false;
		}
		
	}

	/**
	 * Loads the response data into the shared cache store to read description and upgrade. Only a
	 * message containing the new-version phrase leads to an upgrade dialog: "major" shows the
	 * titled dialog with the description, and "minor" shows the plain upgrade dialog.
	 */
	private void handleVersionOrError(String data,Response response) {

		SharedCacheStore store = SharedCacheStore.getInstance();
		store.load(data);
		String description = store
				.getString("description");
		if (response.getMessage().toString()
				.contains("There is a new version available.")) {
			String upgrade = store
					.getString("upgrade");
			if (upgrade.equals("major"))
			{

				UpgradeManager.showDialogWithTitle(
						activity, data,
						response.getMessage(), description);
			}
			if (upgrade.equals("minor")) {

				new UpgradeManager().showUpgradeDialog(
						activity, data,
						response.getMessage());
			}

		}
		else {
			
			// A licensed device is prompted for an iris scan; otherwise the finger prompt is
			// restored when scanning is waiting for the device or a scan had just succeeded.
			if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
				fragment.deviceStateText.setText(fragment.getResources()
						.getString(R.string.touch_to_scan_iris));
				fragment.irisImage
						.setBackgroundResource(R.drawable.iris_green);
			}

			else if ((fragment.scanning && fragment.deviceStateText.getText()
					.toString()
					.equals(fragment.getResources().getString(
							R.string.plug_in_the_device)))
							|| fragment.deviceStateText
							.getText()
							.toString()
							.equals(fragment.getResources().getString(
											R.string.scanned_successfully))) {
				fragment.deviceStateText.setText(fragment
						.getResources().getString(
								R.string.touch_to_scan_finger));
				fragment.fingerPrintImage
						.setBackgroundResource(R.drawable.select_finger_icon);
			}
			// Hiding submit forces a fresh scan before the user can try again.
			fragment.submitButton.setVisibility(View.GONE);

			fragment.showMessageDialog(response.getMessage()
					.toString(), response.isSuccess());
		}

		}
}
