/*
 * Submits an add-agent request through the activity's applicationFacade and applies the server's
 * answer to AddAgentByOnlyRetailerAuthActivity. The constructor captures the form values.
 * runInBackground sends them to submitOutstationRequest together with activity state: etopNo,
 * device and fingerprint info, name parts and vidEnabledValue. handleResponse then branches on
 * whether data came back and whether the call succeeded. On success, the returned agentCode goes
 * onto the activity's activationRequest and into secure preferences. On failure,
 * showUpgradeOrError either offers an app upgrade or resets the scan prompt and shows the error.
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

class AddAgentTask extends BaseProgressTask
{

	
	String aadharNo = "";
	String address = "";
	String email = "";
	String dateOfBirth = "";
	String pincode = "";
	String name = "";
	String phone = "";
	String remarks = "";
	
	Response response = null;


	/**
	 * The result is stored in the response field as well as returned.
	 */
	@Override
	protected Response runInBackground(Void... params)
	{

		response = activity.applicationFacade.submitOutstationRequest(context, aadharNo, activity.etopNo,name, activity.deviceInfoJson, activity.fpInfoJson,
				phone, email, activity.firstName, activity.middleName, activity.lastName, dateOfBirth, activity.vidEnabledValue, pincode);

		return response;

	}

	/**
	 * super.handleResponse runs first. A null response then does nothing more, so no result dialog
	 * appears.
	 */
	@Override
	protected void handleResponse(Response response)
	{
		super.handleResponse(response);
		if (response != null)
		{
			String data = response.getData() != null ? response.getData().toString() : null;
			String message = response.getMessage().toString();
			// Without data the message is shown at once, whatever isSuccess says. With data,
			// success and failure take separate paths.
			if (data != null)
			{
				if (response.isSuccess())
				{
					JSONArray jsonArray;
					try
					{
						// data must be a JSON array whose first object has agentCode, e.g.
						// [{"agentCode":"A1"}] yields A1. An empty array or a missing key throws
						// JSONException, which is logged, and then no result dialog is shown.
						jsonArray = new JSONArray(data);
						String agentCode = jsonArray.getJSONObject(0).getString("agentCode");
						AppLogger.info(AddAgentByOnlyRetailerAuthActivity.TAG + "Task Add Agent AgentName :" + activity.agentName + " Agent Code :" + agentCode);
						// activationRequest is filled in before addMnpDetails, so the saved record
						// carries agent name, code and aadharNo, with uid blanked.
						activity.activationRequest.setAgentName(activity.agentName);
						activity.activationRequest.setAgentCode(agentCode);
						activity.activationRequest.setAgentAadharNo(aadharNo);
						activity.activationRequest.setUid("");
						activity.applicationFacade.addMnpDetails(activity.activationRequest);
						// The agent name and number are also kept in secure preferences under
						// addAgentName and addAgentAdharNo.
						SecurePreferenceHelper.saveSecureString(context, "addAgentName", activity.agentName);
						SecurePreferenceHelper.saveSecureString(context, "addAgentAdharNo", aadharNo);
						AddAgentByOnlyRetailerAuthActivity.showAddAgentResult(activity, message, response.isSuccess());
					}
					catch (JSONException e)
					{
						activity.errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
						AppLogger.error(AddAgentByOnlyRetailerAuthActivity.TAG + e);
					}
					catch (Exception e)
					{
						AppLogger.errorWithThrowable(e);
					}

				}
				else
				{
					// The failure is first recorded as a tracking event carrying the server
					// message.
					activity.errorLogger.trackEvent("Non Activation Event Status", "Add Agent Status", message);
					showUpgradeOrError(data, response);
				}
			}
			else
			{
				AddAgentByOnlyRetailerAuthActivity.showAddAgentResult(activity, message, response.isSuccess());
			}
		}
	}

	AddAgentByOnlyRetailerAuthActivity activity;
	private Activity context;

	public AddAgentTask(AddAgentByOnlyRetailerAuthActivity activity, Activity context, String aadharNo,  String name, String phone, String email, String dateOfBirth, String pincode)
	{
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.aadharNo = aadharNo;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.dateOfBirth = dateOfBirth;
		this.pincode = pincode;
	}

	/**
	 * Parses data through the SharedCacheStore singleton to read description and upgrade.
	 */
	private void showUpgradeOrError(String data, Response response)
	{
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);
		String description = sharedCacheStore.getString("description");
		// A message containing the new-version text leads to the upgrade path. major opens the
		// titled static dialog with description, minor opens an UpgradeManager instance dialog,
		// and any other upgrade value shows nothing.
		if (response.getMessage().toString().contains("There is a new version available."))
		{
			String upgrationType = sharedCacheStore.getString("upgrade");
			if (upgrationType.equals("major"))
			{
				UpgradeManager.showDialogWithTitle(context, data, response.getMessage(),description);
			}
			if (upgrationType.equals("minor"))
			{
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(context, data, response.getMessage());
			}
		}
		else
		{
			// On a licensed device the prompt switches to iris scanning. Otherwise the finger
			// prompt is reset only if the status reads scanned successfully, or reads plug in the
			// device while the activity is paused.
			if (LicenseUtil.isLicensedDevice(context))
			{
				activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.touch_to_scan_iris));
				activity.irisImageView.setBackgroundResource(R.drawable.iris_green);

			}
			else
			{
				if ((activity.paused && activity.fingerPrintDeviceState.getText().toString().equals(activity.getResources().getString(R.string.plug_in_the_device))) || activity.fingerPrintDeviceState.getText().toString().equals(activity.getResources().getString(R.string.scanned_successfully)))
				{
					activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.touch_to_scan_finger));
					activity.fingerPrintImageView.setBackgroundResource(R.drawable.select_finger_icon);
				}

			}
			// Submit is hidden before the error result is shown.
			activity.submitButton.setVisibility(View.GONE);
			AddAgentByOnlyRetailerAuthActivity.showAddAgentResult(activity, response.getMessage().toString(), response.isSuccess());
		}
	}

}
