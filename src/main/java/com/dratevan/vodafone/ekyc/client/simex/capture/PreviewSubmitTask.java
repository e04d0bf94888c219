/*
 * Submits the completed SIMEX activation record in the background and turns the server reply into
 * a confirmation dialog. runInBackground copies stored preferences, location and agent details
 * into the fragment's activationData, removes eSIM-specific request keys, then calls
 * submitFlowRecord. handleResponse stops the CIF loader, plays a status sound, and shows a
 * success, error, upgrade or saved dialog. Both methods work directly on
 * PreviewAndDeclarationFragment fields, and handleResponse clears its submitInProgress flag
 * whether handling finishes or throws an Exception.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PreviewSubmitTask extends BaseProgressTask
{
	/**
	 * This is only set when a reply carries data, so the no-data dialog shows whatever value is
	 * already there, which is an empty string on a first run.
	 */
	String message = "";
	private Context context;
	final PreviewAndDeclarationFragment fragment;
	
	public PreviewSubmitTask(PreviewAndDeclarationFragment fragment, Activity activity, boolean showProgress) {
		super(activity, showProgress);
		this.fragment = fragment;
		this.context = activity;
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		// The response stays null when the fragment has no activationData. In that case no request
		// is sent, and handleResponse only clears the busy flag.
		Response response = null;
		
		if(fragment.activationData != null )
		{
			// With the roaming-circle setting, six stored preference values are written into
			// activation fields as they are, and the circle code fills both the circle code and
			// gender fields. Otherwise only those two fields are set.
			if(fragment.activationService.hasValue("SimexRoamingCircle"))
			{
				fragment.activationData.setCircleCode(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode"));
				fragment.activationData.setExtra(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "dsaCircleID"));
				fragment.activationData.setFirstName(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "isRoaming"));
				fragment.activationData.setGender(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode"));
				fragment.activationData.setHouseNo(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "homeCircle"));
				fragment.activationData.setIdType(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "isExistEkyc"));
				
			}
			else
			{
				fragment.activationData.setCircleCode(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode"));
				fragment.activationData.setGender(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode"));

			}
			
			AppLogger.info("PreviewAndDeclarationFragment" + "hhUniqueId Number :" + fragment.activationData.getMsisdn());
			// Latitude and longitude are carried in the segment and village fields.
			fragment.activationData.setSegment(fragment.latitude);
			fragment.activationData.setVillage(fragment.longitude);
			// For live DKYC, the isAgent and agentId preferences fill the client reference and
			// device ID. Otherwise both fields are set to null.
			if(fragment.isDkycLive)
			{
				String d2dFormKey = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "isAgent");

				String deviceID = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "agentId");

				fragment.activationData.setDeviceId(deviceID);
				fragment.activationData.setClientRef(d2dFormKey);
			}
			else
			{
				fragment.activationData.setDeviceId(null);
				fragment.activationData.setClientRef(null);
			}

			// An eSIM SIMEX submission keeps isEsim, sets father name to "Y" and drops emailId.
			// Every other case drops isEsim from the request map.
			if(fragment.activationService.hasValue("simexEsimCircles") && (fragment.sourceScreen != null) && (!fragment.sourceScreen.equalsIgnoreCase("")) && (!fragment.sourceScreen.equalsIgnoreCase("null")))
			{
					if(fragment.sourceScreen.equalsIgnoreCase("eSIM") && fragment.esimFlag.equalsIgnoreCase("esim_simex")){
						fragment.activationData.setFatherName("Y");
						fragment.activationData.getRequest().remove("emailId");
					}
					else{
						fragment.activationData.getRequest().remove("isEsim");
					}
			}
			else{
				fragment.activationData.getRequest().remove("isEsim");
			}

			response = fragment.simexService.submitFlowRecord(context, fragment.activationData);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response)
	{
		try {
			super.handleResponse(response);

			// The loader is stopped before any branching, so it ends whatever the reply is.
			fragment.loader.setCifLoading(false);

		
		if (response != null)
		{
			String data = response.getData() != null ? response.getData().toString() : null;
			
			if (data != null)
			{
				message = response.getMessage().toString();
				
				if (response.isSuccess())
				{
					
					JSONArray myData = null;
					
					try
					{
						// A missing or unparsable cifId is only logged. The success sound and
						// dialog still follow.
						myData = new JSONArray(data);
						JSONObject cifRecord = myData.getJSONObject(0);
						
						if(cifRecord.has("cifId"))
						{
							String cifID = cifRecord.getString("cifId");
							AppLogger.info("PreviewAndDeclarationFragment" + "CIF Id :" + cifID);
						}
					}
					catch (JSONException e)
					{
						AppLogger.errorWithThrowable(e);
						fragment.cifSubmitter.logException(e);
						AppLogger.errorWithThrowable(e);
					}
					
					SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
					String mobileNumber = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "cifNumber");
					// The success text is filled with the stored cifNumber preference.
					fragment.showConfirmDialog(String.format(fragment.getResources().getString(R.string.your_request_has_submitted_for_simex_new), mobileNumber), true);
				}
				else
				{
					SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
					handleServerMessage(data, response);
				}
				
			}
			else
			{
				fragment.showConfirmDialog(message, false);
			}
		}
	
		fragment.submitInProgress = false;
		}
		catch (Exception e) {
			fragment.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	private void handleServerMessage(String data, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);
		String description = sharedCacheStore.getString("description");

		// An upgrade notice opens the major or minor upgrade dialog, chosen by the cached upgrade
		// field. Any other value shows nothing.
		if (message.contains("There is a new version available."))
        {
			String upgradeStatus = sharedCacheStore.getString("upgrade");
			
			if (upgradeStatus.equals("major"))
			{
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), data, message, description);
			}
			if (upgradeStatus.equals("minor"))
			{
				new UpgradeManager().showUpgradeDialog(fragment.getActivity(), data, message);
			}
		}
		else if(message.equalsIgnoreCase(fragment.getResources().getString(R.string.no_internet_connectivity))){
			fragment.showConfirmDialog(fragment.getResources().getString(R.string.your_request_has_saved), true);
			fragment.scheduleCifSubmission();
		}
		else
        {
			fragment.showConfirmDialog(message, false);
		}
	}
}
