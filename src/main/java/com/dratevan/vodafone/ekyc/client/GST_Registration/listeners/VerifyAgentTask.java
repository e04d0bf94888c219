/*
 * Verifies a retailer by Aadhaar number in the background and updates the address screen with the
 * result. The background step sends the owner's device and fingerprint JSON, together with the
 * constructor values, to the GST facade. handleResponse then plays a status sound. On success it
 * shows an alert and may save the agent; on failure it passes the payload to showFailure.
 * showFailure either offers an upgrade dialog or resets the capture prompt and shows the message
 * in an alert.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class VerifyAgentTask extends BaseProgressTask {
	final AddressDetailsFragment owner; 
	/**
	 * The empty default is replaced by the constructor argument.
	 */
	private String userId = "";
	private String agentAadhaarNo;
	private String statusMessage = "";
	private String vendorName;
	private String srNo;
	private Activity activity;
	private String pendingToken;
	private String pendingMobile;
	private String verifierType;
	Response response = null;
	private String pendingOtp;
	private String agentRole;

	public VerifyAgentTask(AddressDetailsFragment owner, Activity activity, String agentAadhaarNo,
			String verifierType, String vendorName, String srNo, String userId) {
		super(activity, true);
		this.owner = owner;
		
		this.activity = activity;
		pendingToken = pendingToken;
		this.agentAadhaarNo = agentAadhaarNo;
		pendingMobile = pendingMobile;
		this.verifierType = verifierType;
		pendingOtp = pendingOtp;
		this.srNo = srNo;
		this.vendorName = vendorName;
		this.userId = userId;
	}

	@Override
	protected Response runInBackground(Void... vd) {
		
		// The facade result is also kept in the response field before being returned.
		response = owner.gstFacade.verifyRetailer(activity, owner.deviceInfoJson, owner.fpInfoJson, 
				agentAadhaarNo, verifierType, agentRole, vendorName, srNo, userId);
			
		
		return response;
	}
	

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		// A null response ends handling with no dialog shown.
		if(response != null){
			// The payload is used as text; a null payload skips parsing and shows an empty alert
			// instead.
			String data = response.getData() != null ? response.getData().toString() : null;
			if (data != null) {
				String statusMsg = response.getMessage();
				if (response.isSuccess()) {
					// The same sound call runs on the failure branch, keyed by the response status
					// text.
					SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
					owner.showAlertDialog(statusMsg, true);
					try {
						// Only the first element of the data array is read, and a missing key
						// becomes an empty string.
						JSONArray array = new JSONArray(data);
						JSONObject agentData = array.getJSONObject(0);
						String posAgentName = (agentData.has("posAgentName") ? agentData.getString("posAgentName") : "");
						String agentId = (agentData.has("agentId")) ? agentData.getString("agentId") : "";
						
						// The agent is saved only when the strManageAgentsCircles value exists, a
						// non-empty agentId came back, and the agent facade has MNP details for
						// the number.
						if(owner.activationFacade.hasValue("strManageAgentsCircles") && agentId != null && !agentId.isEmpty() &&
								owner.agentFacade.hasMnpDetails(owner.agentAadhaarNo)){
							owner.saveAgent(posAgentName, agentId);
						}
					} catch (JSONException e) {
						// A malformed payload is only logged; the success alert has already been
						// shown at this point.
						AppLogger.errorWithThrowable(e);
						owner.crashReporter.logException(e);
						AppLogger.errorWithThrowable(e);
					}
					
				} else {
					SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
					showFailure(data, response);

				}

			} else {
				owner.showAlertDialog("", true);

			}

		}

	}

	private void showFailure(String data, Response response) {
	
		// The failure payload is loaded into the shared cache so the upgrade fields can be read by
		// key.
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		  cacheStore.load(data);
		  // The upgrade branch is chosen by a substring of the message. An upgrade value of major
		  // shows the titled dialog, minor shows the standard dialog, and any other value shows
		  // nothing.
		  if(response.getMessage().toString().contains("There is a new version available.")){
			   String upgradeType = cacheStore.getString("upgrade");
			   String upgradeMessage = cacheStore.getString("description");
			   if(upgradeType.equals("major")) {
				   UpgradeManager.showDialogWithTitle(activity,data,response.getMessage(),upgradeMessage);
			      }
			   if(upgradeType.equals("minor")) {
				   UpgradeManager manager = new UpgradeManager();
				   manager.showUpgradeDialog(activity,data,response.getMessage());
			      }
		   }else {
			   // Licensed devices reset the iris prompt. Other devices reset the finger prompt
			   // only when the state text shows the plug-in prompt with scanning enabled, or shows
			   // a successful scan.
			   if(LicenseUtil.isLicensedDevice(activity)){
				   owner.deviceStateView.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
				   owner.irisScanView.setBackgroundResource(R.drawable.iris_green);
			   }
			   else if ((owner.scanEnabled && owner.deviceStateView.getText().toString().equals
					   (owner.getResources().getString(R
					   .string.plug_in_the_device))) || owner.deviceStateView.getText()
                       .toString()
                       .equals(owner.getResources().getString(R.string.scanned_successfully))) {
				   owner.deviceStateView.setText(owner.getResources().getString(R
                       .string.touch_to_scan_finger));
				   owner.fingerPrintView.setBackgroundResource(R.drawable.select_finger_icon);
			   }

			   // Only failures outside the upgrade branch show the message alert.
			   owner.showAlertDialog(response.getMessage().toString(), false);
		   }
	}


}
