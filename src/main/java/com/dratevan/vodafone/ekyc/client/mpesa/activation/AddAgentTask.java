/*
 * Submits an add-agent request for the owning RegistrationFragment and turns the reply into model
 * updates, analytics events and dialogs. runInBackground passes the constructor's values to
 * owner.agentService.submitScan, and handleResponse branches on whether the reply carries data and
 * whether it succeeded. A successful reply is parsed for the agent's name and code, which go into
 * owner.agentModel together with agentMobile before addMnpDetails is called. A failed reply goes
 * to checkForUpdate, which either raises an upgrade dialog or hides the submit button and shows
 * the error.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class AddAgentTask extends BaseProgressTask{

	final RegistrationFragment owner;
	
	String agentMobile = "";
	String retailerPin = "";
	String retailerName = "";
	String agentCode = "";
	String verifierId;
	String verifierCode;

	Response response = null;
	private Activity hostActivity;
	
	public AddAgentTask(final RegistrationFragment owner, Activity activity, String agentMobile, String retailerPin, String retailerName, String agentCode, String verifierId, String verifierCode ) {
		super(activity, true);
		this.owner = owner;
		this.hostActivity = activity;

		this.agentMobile = agentMobile;
		this.retailerPin = retailerPin;
		this.retailerName = retailerName;
		this.agentCode = agentCode;
		this.verifierId = verifierId;
		this.verifierCode = verifierCode;
		
	}

	@Override
	protected Response runInBackground(Void... params) {
		// Stored in the response field as well as returned.
		response  = owner.agentService.submitScan(agentMobile, retailerPin, retailerName, agentCode, verifierId, verifierCode, hostActivity);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			// A reply with no data skips both the success and the failure handling below and only
			// shows the message with the reply's success flag.
			String responseString =  response.getData() == null ? null : response.getData().toString();
			String message = response.getMessage().toString();
			AppLogger.info(owner.TAG + "addAgentWithRetailerVerifTask message :" + message );
			if (responseString != null) {
				if (response.isSuccess()) {
					owner.errorLogger.trackEvent("Activation Event Status", "Add Agent During Activation Status", "SUCCESS");
					owner.errorLogger.trackTransactionEvent(owner.getActivity(), "Fun_MPESAAddAgent", "SUCCESS", "");
					try {
						// The data is read as a JSON array whose first object holds agentName and
						// agentCode. If parsing or a key lookup throws, the error is logged and no
						// result dialog appears, because showResultDialog sits inside the try.
						JSONArray resultArr = new JSONArray(responseString);
						String agentName = resultArr.getJSONObject(0).getString("agentName");
						String agentCode = resultArr.getJSONObject(0).getString("agentCode");
						owner.agentModel.setAgentName(agentName);
						owner.agentModel.setAgentCode(agentCode);
						owner.agentModel.setAgentMobileNo(agentMobile);
						owner.agentService.addMnpDetails(owner.agentModel);
						owner.showResultDialog(message, response.isSuccess());
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
						owner.errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				} else {
					owner.errorLogger.trackEvent("Activation Event Status", "Add Agent During Activation Status", message);
					owner.errorLogger.trackTransactionEvent(owner.getActivity(), "Fun_MPESAAddAgent", "FAILURE", message);
					// Failure analytics are recorded before checkForUpdate, so they are tracked
					// whether or not an upgrade dialog follows.
					checkForUpdate(responseString, response);
				}
			} else {
				owner.showResultDialog(message, response.isSuccess());
			}
		}
	}
	
	private void checkForUpdate(String responseString, Response response){
		// check for Update
		com.dratevan.core.json.cache.SharedCacheStore store = com.dratevan.core.json.cache.SharedCacheStore.getInstance();
		// Loads the failure data into the shared SharedCacheStore instance so that description and
		// upgrade can be read from it as keys.
		store.load(responseString);
		String description = store.getString("description");

		// Only this exact phrase in the message leads to an upgrade dialog. The upgrade key picks
		// the dialog: major shows the titled dialog with the description, minor shows the plain
		// one, and any other value shows nothing.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrade = store.getString("upgrade");

			// dialog for major upgrade
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(hostActivity, responseString, response.getMessage(), description);
			}
			// dialog for minor upgrade
			if (upgrade.equals("minor")) {
				UpgradeManager upm = new UpgradeManager();
				upm.showUpgradeDialog(hostActivity, responseString, response.getMessage());
			}
		} else {
			// Any other failure removes the submit button from the layout before the error is
			// reported.
			owner.submitButton.setVisibility(View.GONE);
			owner.showResultDialog(response.getMessage().toString(), response.isSuccess());
		}
	}
}
