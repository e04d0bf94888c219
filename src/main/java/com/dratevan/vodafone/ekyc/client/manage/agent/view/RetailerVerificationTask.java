/*
 * Background task that submits a retailer verification and applies the result to the registration
 * screen. doInBackground passes the stored inputs and the screen's vidEnabledFlag to
 * agentsFacade.submitCustomerRequest. On success, onPostExecute saves the retailer's details to
 * secure preferences, sets syncStarted and relabels the submit button. On failure it goes through
 * showFailure and clears the three aadhaar fields. A response with no data only shows its message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class RetailerVerificationTask extends BaseProgressTask {

	private String posCode = "";
	private String agentCode = "";
	private String aadhaarNo = "";
	private String verifierType = "";
	private String fpData = "";
	private String irisData = "";
	private String deviceId = "";
	/**
	 * The screen whose facade, crash reporter and views the task uses; activity is kept separately
	 * for the license check and the upgrade dialogs.
	 */
	final ActivityRegistration registration;
	org.json.me.JSONObject verifierInfo;
	org.json.me.JSONObject agentInfo;
	private Activity activity;

	public RetailerVerificationTask(ActivityRegistration registration,Activity activity,
			String aadhaarNo, String agentCode, String verifierType,
			String fpData, String irisData, org.json.me.JSONObject verifierInfo, org.json.me.JSONObject agentInfo, String deviceId, String posCode) {
		super(activity, true);
		this.registration = registration;
		this.activity = activity;
		this.aadhaarNo = aadhaarNo;
		this.verifierType = verifierType;
		this.fpData = fpData;
		this.irisData = irisData;
		this.agentCode = agentCode;
		this.verifierInfo = verifierInfo;
		this.agentInfo = agentInfo;
		this.deviceId = deviceId;
		this.posCode = posCode;
	}

	@Override
	protected Response doInBackground(Void... params) {
		AppLogger.info(ActivityRegistration.logTag+"RetailerVerification _verifierType :" +verifierType);
		// The returned Response is what onPostExecute receives on the UI thread, and that method
		// also handles a null value.
		return registration.agentsFacade.submitCustomerRequest(aadhaarNo, agentCode, verifierType,
				fpData, irisData, verifierInfo, agentInfo, registration,deviceId,
				posCode, registration.vidEnabledFlag);
	}

	@Override
	protected void onPostExecute(Response response) {
		// The device check is stopped first, on every outcome. A null response gets nothing beyond
		// this stop and the super call.
		registration.initServices();
		super.onPostExecute(response);
		if(response != null)
		{
		// data is the payload as a string. When it is null, the else branch below shows only the
		// message, with no success or failure handling.
		String data = response.getData() != null ? response.getData().toString() : null;
		String message = response.getMessage();
		AppLogger.info(ActivityRegistration.logTag+ " retailerVerificationWithFPAuthenticationTask message :" + message);
		
		
		
		if(data!=null)
		{
		if (response.isSuccess()) {

			registration.crashReporter.trackEvent("Non Activation Event Status", "RetailerVerification Status", "SUCCESS");

			try {
				// userId is saved before parsing, so it is stored even if the payload below fails
				// to parse.
				SecurePreferenceHelper.saveSecureString(registration,
						"userId", registration.preUserId);

				// Only the first array element is read. If entityName or entityPic is missing,
				// getString throws and the catch skips the remaining saves and the alert;
				// syncStarted and the Next label are still set, since they sit after the try.
				JSONArray jsonArray = new JSONArray(data);

				String retailerName = jsonArray.getJSONObject(0).getString(
						"entityName");
				String entityPic = jsonArray.getJSONObject(0).getString(
						"entityPic");

				SecurePreferenceHelper.saveSecureString(registration,
						"entityName", retailerName);
				SecurePreferenceHelper.saveSecureString(registration,
						"entityPic", entityPic);
				// uid and posAadharNo are optional; posAadharNo is stored under the key
				// retailerAadharNo.
				if (jsonArray.getJSONObject(0).has("uid")) {
					SecurePreferenceHelper.saveSecureString(registration,
							"uid",
							jsonArray.getJSONObject(0).getString("uid"));
				}
				if (jsonArray.getJSONObject(0).has("posAadharNo")) {
					SecurePreferenceHelper.saveSecureString(registration,
							"retailerAadharNo",
							jsonArray.getJSONObject(0).getString("posAadharNo"));
				}
				registration.showAlertWithCallback(message, true, "");
				AppLogger.info(ActivityRegistration.logTag+"RetailerVerification Retailer Name :" +retailerName);

			} catch (JSONException e) {
				registration.crashReporter.logException(e);
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
			}
			registration.syncStarted = true;

			registration.submitButton.setText("Next");

		} else {
			registration.crashReporter.trackEvent("Non Activation Event Status", "RetailerVerification Status", message);

			// Failure handling runs first, then the three aadhaar fields are emptied and focus
			// returns to the first so the number can be entered again.
			showFailure(data,response);

			registration.aadhaarFirstPart.setText("");
			registration.aadhaarSecondPart.setText("");
			registration.aadhaarThirdPart.setText("");
			registration.aadhaarFirstPart.requestFocus();

		}
		}
		else
		{
		registration.showAlertWithCallback(message,true,"");	
		}
		}
	}

	private void showFailure(String data,Response response) {

		// The payload is loaded into the shared cache store instance, and description and upgrade
		// are then read from it.
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);
		String udesc = cacheStore.getString("description");
		String upgradeFlag = null;


		// A message containing the new-version text opens an upgrade dialog: major shows the
		// titled dialog with the description, and minor shows the plain one. Any other value shows
		// neither, and this branch also skips hiding the button and the alert below.
		if (response.getMessage().toString().contains("There is a new version available.")) {

			upgradeFlag = cacheStore.getString("upgrade");
			if (upgradeFlag.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data,
						response.getMessage(), udesc);
			}
			if (upgradeFlag.equals("minor")) {

				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity, data,
						response.getMessage());
			}

		} else {
			// On a licensed device the iris prompt is reset. Otherwise the finger prompt is
			// restored only if the status reads scanned successfully, or reads plug in the device
			// while pendingSync is set; with pendingSync false, a plug-in status stays.
			if (LicenseUtil.isLicensedDevice(activity)) {
				registration.fingerPrintStatus.setText(registration.getResources().getString(
						R.string.touch_to_scan_iris));
				registration.irisIcon
						.setBackgroundResource(R.drawable.iris_green);
			} else {
				if ((registration.pendingSync && registration.fingerPrintStatus.getText().toString().equals(registration.getResources().getString(R.string.plug_in_the_device)))|| 
						registration.fingerPrintStatus.getText().toString().equals(registration.getResources().getString(R.string.scanned_successfully))) {
					registration.fingerPrintStatus.setText(registration.getResources().getString(
							R.string.touch_to_scan_finger));
					registration.fingerPrintIcon
							.setBackgroundResource(R.drawable.select_finger_icon);
				}
			}
			registration.submitButton.setVisibility(View.GONE);
			registration.showAlertWithCallback(response.getMessage().toString(),false,"");
		}
	}

}
