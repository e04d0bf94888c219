/*
 * Verifies the retailer OTP in the background, using the device id as the customer key, the
 * owner's transaction id and the given location values, then routes the outcome on the UI thread.
 * On success it normally opens the preview and clears the OTP id. When profile update and photo
 * capture are both on and the profile flag is missing, "null" or N, a photo update task runs in
 * place of that step. Errors show an upgrade dialog or the server message.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.device.utility.DeviceUtils;

public class ProfileSubmitTask extends BaseProgressTask {

	Response response = null;
	private String pincode, city, state, customerKey, deviceId;
	private Activity activity;

	final NonEkycOtpFragment2 owner;

	public ProfileSubmitTask(final NonEkycOtpFragment2 owner, Activity activity,String requestType, String deviceId,String pincode,String city,String state) {
		super(activity,true);
		this.owner = owner;
		this.activity = activity;
		// customerKey is read from the device at construction rather than taken from a parameter.
		customerKey = DeviceUtils.getDeviceId(activity);
		this.deviceId = deviceId;
		this.pincode = pincode;
		this.city = city;
		this.state = state;
	}

	@Override
	protected Response runInBackground(Void... params) {

		// owner.transactionId is read when the task runs, so the value current at that moment is
		// the one sent.
		response = owner.simexFacade.verifyRetailerOtp(owner.getActivity(),customerKey,owner.transactionId,pincode,city,state);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		if (response != null) {
			String data = response.getData().toString();
			if(data!=null){
				if(response.isSuccess()){
					if(owner.isProfileUpdated){
						if(owner.isPosPhotoEnabled){
							// The preview opens directly only when the flag holds a value other
							// than null, "null" or N, such as Y.
							if(owner.profileUpdatedFlag != null && !owner.profileUpdatedFlag.equalsIgnoreCase("null") && !owner.profileUpdatedFlag.equalsIgnoreCase("N")){
								owner.openPreviewFragment();
								owner.clearOtpId();
							}
                            else{
                                // The photo task takes over, and this branch does not open the
                                // preview or clear the OTP id.
                                new PhotoUpdateTask(owner,owner.getActivity(),true).execute();
                            }
						}
						else{
							owner.openPreviewFragment();
							owner.clearOtpId();
						}
					}
					else {
						owner.openPreviewFragment();
						owner.clearOtpId();
					}
				}
				else{
					handleErrorResponse(data, response);
				}
			}
		}
	}

	/**
	 * Loads the error data into the shared cache and checks the message for the new-version text.
	 * The major and minor upgrade types each get their own dialog, and any other upgrade type
	 * shows nothing. Errors without that text show the server message.
	 */
	private void handleErrorResponse(String data, Response response) {
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);
		String description = cacheStore.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgardeType = cacheStore.getString("upgrade");
			if (upgardeType.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), description);
			}
			if (upgardeType.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity, data, response.getMessage());
			}
		} else {
			owner.showMessageDialog(response.getMessage(), false);
		}
	}
}
