/*
 * Runs the retailer biometric verification request in the background and applies its result to
 * RetailerVerificationFragment2. runInBackground passes the constructor arguments, together with
 * the owner's device info, finger info, VID flag and user id, to ekycFacade.verifyRetailer.
 * handleResponse plays the status sound. On success with data, it parses the first JSON object of
 * the reply, stores the uid, the optional agent details and a retailer summary in secure
 * preferences, and shows the success dialog. A failure with data goes to handleServerError, which
 * either offers an app upgrade or resets the scan prompt and shows the error. owner.ekycPending is
 * cleared whether handling completes normally or throws an Exception.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.util.AgentUidManager;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class RetailerVerificationTask extends BaseProgressTask{
   final RetailerVerificationFragment2 owner;
	
	private 	Activity activity;
	private 	String retailerId;
	private 	String retailerMobile;
	private 	String agentUid;
	private 	String aadhaarNo;
	private 	String fingerData;
	private 	String fingerType;
	private 	String deviceSerial;
	private 	String vendor;
    private String subscriberUid="";

	/**
	 * Keeps the result of the background call on the task after runInBackground returns.
	 */
	Response response = null;

    public RetailerVerificationTask(RetailerVerificationFragment2 owner, Activity activity, String retailerId,
									String retailerMobile, String agentUid, String aadhaarNo, String fingerData, 
									String fingerType, String deviceSerial, String vendor,String subscriberUid) {
		super(activity, true);
		this.owner = owner;
		this.activity = activity;
		this.retailerId = retailerId;
		this.retailerMobile = retailerMobile;
		this.agentUid = agentUid;
		this.aadhaarNo = aadhaarNo;
		this.fingerData = fingerData;
		this.fingerType = fingerType;
		this.deviceSerial = deviceSerial;
		this.vendor = vendor;
        this.subscriberUid=subscriberUid;
	}
	
	@Override
	protected Response runInBackground(Void... params) {



		 // The call mixes this task's captured values with fields read from owner at the time the
		 // background work runs.
		 response = owner.ekycFacade.verifyRetailer(activity, retailerId, retailerMobile, agentUid, aadhaarNo, 
				owner.deviceInfo, owner.fingerInfo, "kycRetailerVerificationRdServices", fingerData, fingerType, deviceSerial, vendor, owner.vidFlag, owner.userId,subscriberUid);

		return response;
	}

	@Override
	protected void handleResponse(Response result) {
		try
		{
			// The base class handles the response before any of its fields are read here.
			super.handleResponse(result);


			if (result != null) {
				// If the reply has no data, the server message is shown in a dialog instead.
				String successMessage = result.getData() != null ? result.getData().toString() : null;
				String basicMessage = result.getMessage();
				if (successMessage != null) {
					// With data present, isSuccess picks between parsing the retailer details and
					// the error path; both paths play the sound for the response status first.
					if (result.isSuccess()) {
						SoundPlayer.playSound(owner.getActivity(), result.getStatus().toString());

						try {
							JSONArray resultArray = new JSONArray(successMessage);
							// Only element 0 is read. An empty array throws JSONException, which
							// is logged below, and no success dialog is shown.
							JSONObject resultObject = resultArray.getJSONObject(0);

							// getString throws JSONException when a key is missing, so all six of
							// these fields must be present for the flow to reach the success
							// dialog.
							String posCode = resultObject.getString("posCode");
							String posAadharNo = resultObject.getString("posAadhaarNumber");
							String posAckId = resultObject.getString("posAckId");
							String posPoa = resultObject.getString("posPoa");
							String posName = resultObject.getString("posName");
							String posAgentName = resultObject.getString("posAgentName");

                            // agentId stays empty unless resultObject.has("agentId") holds. An empty
                            // agentId skips storing the agent details below.
                            String agentId="";
                            if(resultObject.has("agentId")){
                                 agentId = resultObject.getString("agentId");
                            }

                            // Agent details are saved only when the strManageAgentsCircles value
                            // exists, agentId is non-empty and the agent facade reports MNP
                            // details for owner.aadharNo.
                            if(owner.activationFacade.hasValue("strManageAgentsCircles")){
                                if(agentId!=null && !agentId.isEmpty() && owner.agentFacade.hasMnpDetails(owner.aadharNo)){
                                    owner.saveAgentDetails(posAgentName,agentId);
                                }
                            }

                            // The uid is optional. When present, it is saved both in secure
                            // preferences and on the user profile.
                            if (resultObject.has("uid")) {
                                String uid = resultObject.getString("uid");
                              
                                SecurePreferenceHelper.saveSecureString(owner.getActivity().getApplicationContext(),"uid",uid );
                                owner.userProfile.setReteailerOrAgentUID(uid);

                                // store agent details
                                if (subscriberUid == null || subscriberUid.isEmpty() || subscriberUid.equalsIgnoreCase("Null")) {

                                    // Runs only when subscriberUid is null, empty or the text Null
                                    // in any letter case; for example, a subscriberUid of "NULL"
                                    // still triggers it.
                                    AgentUidManager.manageAgentUid(owner.getActivity(), owner.agentFacade, agentUid, posAgentName, agentId, owner.aadharNo,uid);

                                }
                            }


							String authSuccessMessage = owner.getResources().getString(R.string.aadhar_authentication_successful);
							// The keys are display labels; the summary goes through
							// UceRetailerDetailFragment.setTranslator and is stored as a JSON
							// string under RetailerAuthorization.
							JSONObject authDetailsJsonObject = new JSONObject();
							authDetailsJsonObject.put("Pos Code", posCode);
							authDetailsJsonObject.put("Name", posName);
							authDetailsJsonObject.put("Agent name", posAgentName);
							authDetailsJsonObject.put("Aadhar no", posAadharNo);
							authDetailsJsonObject.put("Aadhar acknowledgment id", posAckId);
							authDetailsJsonObject.put("Address of POS", posPoa);
							UceRetailerDetailFragment.setTranslator(authDetailsJsonObject);

							SecurePreferenceHelper.saveSecureString(owner.getActivity().getApplicationContext(),"RetailerAuthorization",authDetailsJsonObject.toString());

							// The success dialog is shown only after both secure preference
							// writes, so the stored details are in place when the dialog is
							// confirmed.
							owner.showMessageDialog(authSuccessMessage, true);
							
						} catch (JSONException e) {
							AppLogger.errorWithThrowable(e);
							owner.errorLogger.logException(e);
						}
					}
					else 
					{
						SoundPlayer.playSound(owner.getActivity(), result.getStatus().toString());
						
						handleServerError(successMessage, result);
					}

				}else{
					// With no data in the response, the plain message is shown instead, whatever
					// the success flag says.
					owner.showMessageDialog(basicMessage, true);
				}
			}

			// Reached after a null result too, so the pending flag is also cleared when no
			// response came back.
			owner.ekycPending = false;
		}
		catch(Exception e)
		{
			AppLogger.errorWithThrowable(e);
			owner.ekycPending=false;
		}
	}

	private void handleServerError(String pErrorMessage, Response result) {

		SharedCacheStore jsonHelper = SharedCacheStore.getInstance();
		// The error body is loaded into the shared cache store so the upgrade and description keys
		// can be read from it.
		jsonHelper.load(pErrorMessage);



		// Upgrade handling is chosen by this exact phrase in the message; any other message goes
		// to the scan reset below.
		if(result.getMessage().toString().contains("There is a new version available.")){

			String upgradeType = jsonHelper.getString("upgrade");
			String description = jsonHelper.getString("description");
			// Only the values major and minor open a dialog, with description shown only for
			// major; any other upgrade value shows nothing.
			if(upgradeType.equals("major")){
				UpgradeManager.showDialogWithTitle(activity,pErrorMessage, result.getMessage(),description);
			}
			if(upgradeType.equals("minor")){
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity,pErrorMessage, result.getMessage());
			}

		}else{
			// A licensed device returns to the iris prompt. Otherwise the finger prompt is
			// restored when the status reads scanned successfully, or reads plug in the device
			// while scanPending is set, because && binds before ||.
			if (LicenseUtil.isLicensedDevice(activity)) {
				owner.deviceStateView.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
				owner.irisIcon.setBackgroundResource(R.drawable.iris_green);
			} else if (owner.scanPending && owner.deviceStateView.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device))
					|| owner.deviceStateView.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {

				owner.deviceStateView.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
				owner.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);

			}
			// The submit button is hidden before the error dialog, so the user has to scan again
			// before resubmitting.
			owner.submitButton.setVisibility(View.GONE);
			owner.showMessageDialog(result.getMessage().toString(), false);
		}
	}
}
