/*
 * Submits the CIF step of the activation held in fragment.activationSession and reports the
 * outcome on the SubscriberConsentFragment. runInBackground calls mnpActivationFacade.submitCif
 * only when a session exists. handleResponse clears the CIF loading flag and rewrites three known
 * server messages into other string resources. It then plays a status sound and shows either the
 * submitted message or, through checkForUpdate, an upgrade dialog or the error. cifMessage carries
 * the possibly rewritten text from handleResponse into checkForUpdate.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class CifSubmitTask extends BaseProgressTask {

	final SubscriberConsentFragment fragment;
	String cifMessage = "";
	private Context context;
	
	public CifSubmitTask(final SubscriberConsentFragment fragment, Activity activity, boolean isShowProgress) {
		super(activity, isShowProgress);
		this.fragment = fragment;
		context = activity;
	}
	
	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		
		// Without a session nothing is sent and null is returned, so handleResponse only clears
		// the loading flag.
		if (fragment.activationSession != null) 
		{
			AppLogger.info(fragment.TAG + "MNP CIF Number :"+fragment.activationSession.getNewConnectionDetails().getMnpCifNo()+ "Verifier Code :"+fragment.activationSession.getVerifierCode() + "Mobile Transaction Id :"+fragment.activationSession.getMobileTransId()+"Entity Id :" +fragment.activationSession.getEntityId());
			response  = fragment.mnpActivationFacade.submitCif(context, fragment.activationSession);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		// Cleared before the null check so that the loading indicator stops on every outcome,
		// including when no reply arrives.
		fragment.loadingView.setCifLoading(false);
		if (response != null) {
			String responseString = response.getData() == null ? null : response.getData().toString();
			if (responseString != null) {
				cifMessage = response.getMessage().toString();
				
				// Each check trims the server message and compares it ignoring case. For example,
				// text equal to city_provided_donot_belong_to_home_circle plus trailing spaces
				// becomes seem_to_be_an_outstation_customer. A message that matches none of the
				// three passes through unchanged.
				if(cifMessage.trim().equalsIgnoreCase(fragment.getResources().getString(R.string.city_provided_donot_belong_to_home_circle))){
					cifMessage=fragment.getResources().getString(R.string.seem_to_be_an_outstation_customer);
				}
				if(cifMessage.trim().equalsIgnoreCase(fragment.getResources().getString(R.string.city_provided_are_invalid))){
					cifMessage=fragment.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
				}
				if(cifMessage.trim().equalsIgnoreCase(fragment.getResources().getString(R.string.city_state_provided_not_associated))){
					cifMessage=fragment.getResources().getString(R.string.problem_with_city_state_mapping);
				}
				
				if (response.isSuccess()) {
					fragment.logger.trackEvent("Activation Event Status", "CIF Submission Status", "SUCCESS");
					
					try {
						JSONArray resultArr = new JSONArray(responseString);
						String resultObj;
						// The cifId is read only to be logged. A missing key or a parse error does
						// not stop the sound and the submitted message, which come after the try.
						if (resultArr.getJSONObject(0).has("cifId")) {
							resultObj = resultArr.getJSONObject(0).getString("cifId");
							AppLogger.info(fragment.TAG + "CIF Id :"+ resultObj);
						}
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
						fragment.logger.logException(e);
						AppLogger.errorWithThrowable(e);
					}
					SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
					fragment.showMessageWithAction(fragment.getResources().getString(R.string.your_request_has_submitted), true);
				} else {
					fragment.logger.trackEvent("Activation Event Status", "CIF Submission Status", cifMessage);
					SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
					// Passes on the rewritten cifMessage, which checkForUpdate uses both for the
					// version check and for display.
					checkForUpdate(responseString, response);
				}
			} else {
				// cifMessage is assigned only when data is present, so here it still holds its
				// field initializer value.
				fragment.showMessageWithAction(cifMessage, true);
			}
		}
	}

	private void checkForUpdate(String responseString, Response response){
		// check for Update
		com.dratevan.core.json.cache.SharedCacheStore store = com.dratevan.core.json.cache.SharedCacheStore.getInstance();
		store.load(responseString);
		String description = store.getString("description");

		// The version phrase is looked for in the rewritten cifMessage. A major or minor upgrade
		// value picks the dialog, and other values show nothing. Without the phrase, the message
		// itself is shown.
		if (cifMessage.contains("There is a new version available.")) {
			String upgrade = store.getString("upgrade");

			// dialog for major upgrade
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), responseString, cifMessage, description);
			}
			// dialog for minor upgrade
			if (upgrade.equals("minor")) {
				UpgradeManager upm = new UpgradeManager();
				upm.showUpgradeDialog(fragment.getActivity(), responseString, cifMessage);
			}
		} else {
			fragment.showMessageWithAction(cifMessage, true);
		}
	}
}
