/*
 * Sends the retailer's profile photo update through host.userProfileFacade with the parameters
 * from host.buildUpdateParams. On success it takes the server's profileUpdateTime, reformats it
 * without milliseconds and stores it together with the photo and an isProfileUpdated flag, then
 * shows the server message. A failure reply goes to host.handleVersionResponse. When no data comes
 * back, it chooses between a no-internet message and the server message by checking connectivity.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.text.format.DateFormat;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileUpdateTask extends BaseProgressTask {

	final RetailerConsentFragment host;

	ProfileUpdateTask(RetailerConsentFragment activity, Activity context, boolean isDialogRequired) {
		super(context, isDialogRequired);
		this.host = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// buildUpdateParams is called once for the request and a second time for the debug log.
		Response response = this.host.userProfileFacade.dispatchRequest(this.host.getActivity(), "addUpdatePhoto",
				this.host.buildUpdateParams());
		AppLogger.debug("Log createaddRetailerInfoRequest---\n" + this.host.buildUpdateParams());
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
		if (response != null) {
			Object data = response.getData();
			try {

				if (data != null) {
					if (response.isSuccess()) {

						// Expects a "yyyy-MM-dd HH:mm:ss.SSS" value; reformatting keeps the same
						// fields up to seconds and drops the milliseconds.
						String profileUpdateTimeStr = JsonUtils.parseObject(data.toString()).getString("profileUpdateTime");
						// A null or literal "null" timestamp skips storing anything, but the
						// success message is still shown.
						if (profileUpdateTimeStr != null && !profileUpdateTimeStr.equalsIgnoreCase("null")) {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
								Date timeStamp = sdf.parse(profileUpdateTimeStr);
								@SuppressWarnings("deprecation")
								String value = DateFormat.format("yyyy-MM-dd HH:mm:ss", timeStamp).toString();
								SecurePreferenceHelper.saveSecureString(host.getActivity(),
										"profileUpdateTime", value);
								SecurePreferenceHelper.saveSecureString(host.getActivity(),
										"photo", host.retailerPhotoStr);
								SecurePreferenceHelper.saveSecureString(
										host.getActivity(), "isProfileUpdated", "Y");

							} catch (Exception e) {
								AppLogger.errorWithThrowable(e);
							}
						}

						this.host.showMessage(response.getMessage().toString(), true, "updateProfile");
					} else {
						this.host.handleVersionResponse(data.toString(), response);
					}
				} else if (!AadhaarValidator.isNetworkAvailable(host.getActivity())) {
					host.showMessage(
							host.getResources().getString(R.string.no_internet_connectivity), false, "");
				} else
					this.host.showMessage(response.getMessage().toString(), false, "");
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}

		}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
