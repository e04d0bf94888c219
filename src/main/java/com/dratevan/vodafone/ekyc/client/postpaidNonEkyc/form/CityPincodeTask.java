/*
 * Sends the chosen state, city and pincode with the form's circle code to the address validation
 * service, and continues the submit flow only when the server accepts them. On success with
 * autoFill, the shared validation handler from ValidateSubmitCafFragment runs submit validation;
 * without autoFill the form navigates directly. Any rejection or missing data shows the server
 * message and stops there.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;

import org.json.me.JSONObject;

public class CityPincodeTask extends BaseProgressTask {

	final PostpaidNonEkycForm screen;

	Activity activity;
	String stateName;
	String cityName;
	String pincode;
	/**
	 * A boxed Boolean, so a null value throws on unboxing in handleResponse; the catch there still
	 * resets isDirty.
	 */
	Boolean autoFill;

	public CityPincodeTask(PostpaidNonEkycForm screen, Activity activity,
			String stateName, String cityName, String pincode, Boolean autoFill) {
		super(activity, true);
		this.screen = screen;
		this.activity = activity;
		this.stateName = stateName;
		this.cityName = cityName;
		this.pincode = pincode;
		this.autoFill = autoFill;
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		Response response = null;
		try {
			JSONObject payload = new JSONObject();
			// headers stays empty; every input travels in the payload.
			JSONObject headers = new JSONObject();
			payload.put("circleId",
					screen.circleCode);
			payload.put("stateName",
					stateName);
			payload.put("cityName", cityName);
			payload.put("pincode", pincode);
			response = screen.cafFacade.validateAddress(activity, headers, payload);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		try {
			super.handleResponse(response);
			String result = null;
			if (response != null) {
				result = response.getData() != null ? response.getData().toString() : null;
				String message = response.getMessage();
				if (result != null) {
					if (response.isSuccess()) {

						// autoFill selects which path finishes the submit: true goes through
						// submitCafValidation(true), false goes to navigateAfterSubmit(false).
						if (autoFill) {
							ValidateSubmitCafFragment.getValidationHandler().submitCafValidation(
									true);
						} else {
							screen.navigateAfterSubmit(false);
						}
					} else {
						screen.showMessageDialog(message, false);
					}
				} else {
					screen.showMessageDialog(message, false);
				}
			}

			// isDirty is reset on every outcome, both here and in the exception path.
			screen.isDirty = false;
		} catch (Exception e) {
			screen.isDirty = false;
			AppLogger.errorWithThrowable(e);
		}
	}
}
