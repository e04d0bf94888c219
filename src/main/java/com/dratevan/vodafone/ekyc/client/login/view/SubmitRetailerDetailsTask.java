/*
 * Sends the retailer details JSON held by ActivityRetailerDetails to
 * loginFacade.submitRetailerDetails and shows the outcome in an exit dialog. On success it stores
 * the entered retailer name and bitmap in the screen's static fields and shows the fixed Request
 * sent successfully text. On failure it clears both static fields and shows the server message.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONObject;

class SubmitRetailerDetailsTask extends BaseProgressTask {

	private Response response;
	private Activity activity;
	final ActivityRetailerDetails details;
	public SubmitRetailerDetailsTask(ActivityRetailerDetails details, Activity activity, JSONObject postRetailer) {
		super(activity, true);
		this.details = details;
		this.activity = activity;

		AppLogger.info(" INsubmitCircleCodeNDistrictTask ");
	}

	@Override
	protected Response runInBackground(Void... params) {
		// The request body is read from details.retailerJson when the task runs, so that field has
		// to be filled before the task executes.
		response = details.loginFacade.submitRetailerDetails(activity, details.retailerJson);
		AppLogger.info("submitRetailerDetails doInBackground :" + response);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		// A null response leaves the static fields untouched and shows nothing.
		if (response != null) {
			String message = response.getMessage();
			if (response.isSuccess()) {
				ActivityRetailerDetails.cachedString = details.retailerNameInput.getText().toString();
				ActivityRetailerDetails.cachedBitmap = details.retailerBitmap;
				details.showExitDialog("Request sent successfully", response.isSuccess());
			} else {
				ActivityRetailerDetails.cachedBitmap = null;
				ActivityRetailerDetails.cachedString = "";
				details.showExitDialog(message, response.isSuccess());
			}
		}
	}
}
