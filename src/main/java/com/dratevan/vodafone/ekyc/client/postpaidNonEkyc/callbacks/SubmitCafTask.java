/*
 * Background task that sends the QR code request for the current subscriber and passes the
 * server's response to the fragment. The detail object is filled from secure preferences and the
 * fragment's circle code. The outer request object stays empty, and both objects go to the
 * facade's sendQrCode call.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

class SubmitCafTask extends BaseProgressTask {

	final QrCodeFragment fragment;

	public SubmitCafTask(QrCodeFragment fragment, Activity activity,
			boolean showLoader) {
		super(activity, showLoader);
		this.fragment = fragment;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			JSONObject request = new JSONObject();

			String email = SecurePreferenceHelper.getSecureString(
					fragment.context, "EmailID");

			// Fixed values mark the request as needing a QR code and set its reason and channel.
			JSONObject cafDetailsJo = new JSONObject();
			cafDetailsJo.put("CircleID", fragment.circleCode);
			cafDetailsJo.put(
					"MSISDN",
					SecurePreferenceHelper
							.getSecureString(
									fragment.context,
									"lngMobileNumber"));
			cafDetailsJo.put(
					"TXN_ID",
					SecurePreferenceHelper
							.getSecureString(
									fragment.context,
									"transactionId"));
			cafDetailsJo.put(
					"ICCID",
					SecurePreferenceHelper
							.getSecureString(
									fragment.context,
									"itrSIMNumber"));
			cafDetailsJo.put("isQRCodeRequired", "Y");
			cafDetailsJo.put("EmailID", email);
			cafDetailsJo.put("ReasonCode", "Newsubscriber");
			cafDetailsJo.put("Channel", "VCONNECT");

			response = fragment.cafFacade.sendQrCode(activity, request,
					cafDetailsJo);

		} catch (Exception exception) {
			// Any failure while building or sending leaves the response null, and that null is
			// what gets returned.
			exception.printStackTrace();
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			// The base class handles the response before the fragment does; an exception from
			// either step is logged, not rethrown.
			super.handleResponse(response);
			this.fragment.handleResponse(response);
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
	}
}
