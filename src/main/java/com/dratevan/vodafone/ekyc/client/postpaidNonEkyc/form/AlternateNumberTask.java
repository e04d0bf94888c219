/*
 * Validates an alternate number in the background and records the outcome on the
 * PostpaidNonEkycForm. runInBackground sends the circle code, the stored transactionId, the number
 * and module "postpaid" as headers, with an empty payload, through cafFacade. handleResponse sets
 * isFlagTwo from success and otherwise shows the server message. isDirty is cleared on every path
 * through handleResponse, including exceptions.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

public class AlternateNumberTask extends BaseProgressTask {

	final PostpaidNonEkycForm screen;

	Activity activity;
	String alternateNumber;

	public AlternateNumberTask(PostpaidNonEkycForm screen, Activity activity,
			String alternateNumber) {
		super(activity, true);
		this.screen = screen;
		this.activity = activity;
		this.alternateNumber = alternateNumber;
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		// Stays null if building the request or the call throws, and handleResponse then skips all
		// flag and dialog work.
		Response response = null;
		try {
			String transactionId = SecurePreferenceHelper.getSecureString(
					screen.activity, "transactionId");

			JSONObject payload = new JSONObject();
			JSONObject headers = new JSONObject();
			headers.put("circleCode", screen.circleCode);
			headers.put("transactionId", transactionId);
			headers.put("alternateNumber",
					alternateNumber);
			headers.put("module",
					"postpaid");

			response = screen.cafFacade.validateAlternateNumber(activity, headers, payload);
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
				// A response without data shows its message but leaves isFlagTwo unchanged,
				// whereas an explicit failure sets it to false.
				if (result != null) {
					if (response.isSuccess()) {
						screen.isFlagTwo = true;
					} else {
						screen.showMessageDialog(message, false);
						screen.isFlagTwo = false;
					}
				} else {
					screen.showMessageDialog(message, false);
				}
			}

			screen.isDirty = false;
		} catch (Exception e) {
			screen.isDirty = false;
			AppLogger.errorWithThrowable(e);
		}
	}
}
