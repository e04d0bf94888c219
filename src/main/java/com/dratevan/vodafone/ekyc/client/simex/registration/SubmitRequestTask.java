/*
 * Sends the SimEx subscriber verification request and shows its result. runInBackground gathers
 * the stored serial number, vendor and circle, and calls verifySimexSubscriber with the
 * transaction, Aadhaar, phone and device data together with the fragment's device and fingerprint
 * info. handleResponse then shows a confirm alert, or on a failure that carries data, plays the
 * status sound and shows an upgrade dialog or an error alert. It always clears the fragment's
 * submitInProgress flag, including on the exception path.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class SubmitRequestTask extends
		com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask
 {
	final SubscriberConsentFragment fragment;
	Response response;
	private Activity activity;
	private String phoneNo;
	private String deviceId;
	private String aadhaarNo;
	private String txnId;
	private String remark;

	public SubmitRequestTask(SubscriberConsentFragment fragment,
			Activity activity, String phoneNo, String deviceId, String aadhaarNo, String txnId, String remark) 
	{
		super(activity, true);
		response = null;
		this.remark = "";
		this.fragment = fragment;
		this.activity = activity;
		this.phoneNo = phoneNo;
		this.deviceId = deviceId;
		this.aadhaarNo = aadhaarNo;
		this.txnId = txnId;
		this.remark = remark;
	}

	@Override
	protected Response runInBackground(Void params[]) 
	{
		String srNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo");
		String vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), 	"vendorName");
		// With the SimexRoamingCircle feature on, the home circle is sent; otherwise the stored
		// circle code is. The choice is written to fragment.statusText, so the fragment keeps the
		// last value sent.
		if (fragment.activationFacade.hasValue("SimexRoamingCircle")) 
		{
			fragment.statusText = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "homeCircle");
		}
		else 
		{
			fragment.statusText = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode");
		}
		response = fragment.simexActivationFacade.verifySimexSubscriber(activity,
				txnId, aadhaarNo, "Y", phoneNo, deviceId,
				fragment.deviceInfo, fragment.fingerprintInfo, srNo, vendorName,
				fragment.statusText, remark, fragment.vidSimexFlag);
		return response;
	}

	@Override
	protected void handleResponse(Response response) 
	{
		try 
		{
			super.handleResponse(response);
			if (response != null) 
			{
				// A null payload shows the server message with a true flag whether or not the call
				// succeeded; only a failure that carries data takes the sound-and-error path.
				String data = response.getData() != null ? response.getData().toString() : null;
				String message = response.getMessage().toString();
				if (data != null) 
				{
					if (response.isSuccess()) 
					{
						fragment.showConfirmAlert(message, true);
					} 
					else 
					{
						SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
						showErrorOrUpgrade(data, response);
					}
				} 
				else 
				{
					fragment.showConfirmAlert(message, true);
				}
			}
			// Cleared even when the response is null.
			fragment.submitInProgress = false;
		} 
		catch (Exception e) 
		{
			AppLogger.errorWithThrowable(e);
			fragment.submitInProgress = false;
		}
	}

	/**
	 * Loads the payload into the shared cache store to read its "description" and "upgrade" keys.
	 */
	private void showErrorOrUpgrade(String data, Response response) 
	{
		SharedCacheStore store = SharedCacheStore.getInstance();
		store.load(data);
		String description = store.getString("description");
		// A failure is treated as an upgrade notice only when the message contains the new-version
		// text. An "upgrade" of "major" shows the titled dialog with the description, "minor"
		// shows the plain upgrade dialog, and any other value shows nothing.
		if (response.getMessage().toString().contains("There is a new version available.")) 
		{
			String updateMode = store.getString("upgrade");
			if (updateMode.equals("major"))
				UpgradeManager.showDialogWithTitle(fragment.getActivity(), data,
						response.getMessage(), description);
			if (updateMode.equals("minor")) 
			{
				UpgradeManager upgrade = new UpgradeManager();
				upgrade.showUpgradeDialog(fragment.getActivity(), data,
						response.getMessage());
			}
		} 
		else 
		{
			// Any other failure resets the scan state and then shows the message with a false
			// flag.
			fragment.resetScanState();
			fragment.showConfirmAlert(response.getMessage().toString(), false);
		}
	}
}
