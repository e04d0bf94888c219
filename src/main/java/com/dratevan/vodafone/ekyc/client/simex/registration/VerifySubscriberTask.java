/*
 * Submits the subscriber session that StatusCallback prepared and reports the outcome.
 * runInBackground copies stored circle data into the session (more fields when SimexRoamingCircle
 * is on), sets the VID flag and the "uid" id type, then calls submitFlow. handleResponse turns off
 * CIF loading and replaces three known server messages with local texts. On success it removes the
 * stored VID and Aadhaar, logs any cifId, and shows the submitted-for-SimEx alert. On failure it
 * shows an upgrade dialog or an error alert. submitInProgress is cleared at the end in every case.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class VerifySubscriberTask extends
		com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask
 {
	private Context context;
	final SubscriberConsentFragment fragment;
	String message;

	public VerifySubscriberTask(SubscriberConsentFragment fragment,
			Activity activity, boolean shouldShowProgress) 
	{
		super(activity, shouldShowProgress);
		message = "";
		this.fragment = fragment;
		this.context = activity;
	}

	@Override
	protected Response runInBackground(Void params[]) 
	{
		Response response = null;
		// With no session, no request is sent and null is returned, so handleResponse only turns
		// off loading and clears the flag.
		if (fragment.session != null) 
		{
			// The roaming mapping stores circleCode in both circleCode and gender, homeCircle in
			// houseNo, isRoaming in firstName, isExistEkyc in idType, and dsaCircleID in extra.
			if (fragment.activationFacade.hasValue("SimexRoamingCircle"))
			{
				fragment.session.setCircleCode(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "circleCode"));
				fragment.session.setExtra(SecurePreferenceHelper.getSecureString(
						context, "dsaCircleID"));
				fragment.session.setFirstName(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "isRoaming"));
				fragment.session.setGender(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "circleCode"));
				fragment.session.setHouseNo(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "homeCircle"));
				fragment.session.setIdType(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "isExistEkyc"));
			} 
			else 
			{
				// Without roaming, only circleCode is copied, again into both circleCode and
				// gender.
				fragment.session.setCircleCode(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "circleCode"));
				fragment.session.setGender(SecurePreferenceHelper.getSecureString(
						fragment.getActivity(), "circleCode"));
			}
			fragment.session.setVidSimex(fragment.vidSimexFlag);
			fragment.session.setAadhaarIdType("uid");
			AppLogger.info((new StringBuilder())
					.append(SubscriberConsentFragment.TAG)
					.append("hhUniqueId Number :")
					.append(fragment.session.getMsisdn())
					.toString());
			response = fragment.simexActivationFacade.submitFlow(context,
					fragment.session);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) 
	{
		try 
		{
			super.handleResponse(response);
			// Loading is turned off before the null check, so it ends even when there is no
			// response.
			fragment.progressView.setCifLoading(false);
			if (response != null)
			{
				String data = response.getData() != null ? response.getData().toString() : null;
				if (data != null) 
				{
					message = response.getMessage().toString();
					// The three checks run in order on the current message, trimmed and ignoring
					// case; each later check sees any replacement made by an earlier one.
					if (message
							.trim()
							.equalsIgnoreCase(
									fragment.getResources().getString(
											com.dratevan.vodafone.ekyc.client.R.string.city_provided_donot_belong_to_home_circle))) 
					{
						message = fragment.getResources()
								.getString(
										com.dratevan.vodafone.ekyc.client.R.string.seem_to_be_an_outstation_customer);
					}
					if (message
							.trim()
							.equalsIgnoreCase(
									fragment.getResources().getString(
											com.dratevan.vodafone.ekyc.client.R.string.city_provided_are_invalid))) 
					{
						message = fragment.getResources()
								.getString(
										com.dratevan.vodafone.ekyc.client.R.string.pincode_doesnot_match_wit_system_records);
					}
					if (message
							.trim()
							.equalsIgnoreCase(
									fragment.getResources().getString(
											com.dratevan.vodafone.ekyc.client.R.string.city_state_provided_not_associated))) 
					{
						message = fragment.getResources()
								.getString(
										com.dratevan.vodafone.ekyc.client.R.string.problem_with_city_state_mapping);
					}
					// The stored VID and Aadhaar number are removed only on success, so after a
					// failure they remain for a retry.
					if (response.isSuccess()) 
					{
						SecurePreferenceHelper.removeSecureValue(
								context, "simeSubscriberVid");
						SecurePreferenceHelper.removeSecureValue(fragment.getActivity(), "subscriberAdharNo");
						try 
						{
							// The payload is read as a JSON array, and only its first object is
							// checked for "cifId", which is only logged. A parse failure is logged
							// and the success alert is still shown.
							JSONArray resultArray = new JSONArray(data);
							if (resultArray.getJSONObject(0).has("cifId")) 
							{
								AppLogger.info((new StringBuilder())
										.append(SubscriberConsentFragment.TAG)
										.append("CIF Id :")
										.append(resultArray.getJSONObject(0).getString("cifId"))
										.toString());
							}
						}
						catch (JSONException e) 
						{
							AppLogger.errorWithThrowable(e);
							fragment.exceptionLogger.logException(e);
							AppLogger.errorWithThrowable(e);
						}
						SoundPlayer.playSound(fragment.getActivity(), response
								.getStatus().toString());
						// The resource text is shown instead of the server message; StatusCallback
						// treats this same text as a finished request and returns to the home
						// screen.
						fragment.showConfirmAlert(
								fragment.getResources().getString(
										com.dratevan.vodafone.ekyc.client.R.string.your_request_has_submitted_for_simex),
								true);
					}
					else 
					{
						SoundPlayer.playSound(fragment.getActivity(), response.getStatus()
								.toString());
						showErrorOrUpgrade(data, response);
					} 	
				} 
				else 
				{
					// A response without data shows the raw server message with a true flag,
					// whatever its success state.
					fragment.showConfirmAlert(response.getMessage().toString(), true);
				}
			}
			// Also cleared when the response is null; the catch below clears it on exceptions.
			fragment.submitInProgress = false;
		} 
		catch (Exception e) 
		{
			AppLogger.errorWithThrowable(e);
			fragment.submitInProgress = false;
		}
	}

	/**
	 * Unlike SubmitRequestTask, this checks the message field, which may already have been
	 * replaced by one of the local texts.
	 */
	private void showErrorOrUpgrade(String data, Response response)
	{
		SharedCacheStore store = SharedCacheStore.getInstance();
		store.load(data);
		String description = store.getString("description");
		if (message.contains("There is a new version available."))
		{
			String updateMode = store.getString("upgrade");
			// Only "major" and "minor" open a dialog; any other "upgrade" value shows nothing.
			if(updateMode.equals("major"))
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), data,
						message, description);
			if(updateMode.equals("minor"))
			{
				UpgradeManager upgrade = new UpgradeManager();
				upgrade.showUpgradeDialog(fragment.getActivity(), data,
						message);
			}
		} 
		else 
		{
			// A non-upgrade failure resets the scan state before the alert is shown with a false
			// flag.
			fragment.resetScanState();
			fragment.showConfirmAlert(message,
					false);
		}
	}
}
