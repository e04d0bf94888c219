/*
 * Sends the owner's SIM number request in the background and hands the result, which may be null,
 * back to the owner through setResponse. An exception while sending leaves the response null, and
 * an exception during handling is logged.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class SilentRequestTask extends BaseProgressTask {

	final NonEkycNumberFragment owner;

	public SilentRequestTask(NonEkycNumberFragment owner, Activity activity, boolean showProgress) {
		super(activity, showProgress);
		this.owner = owner;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			// An empty JSON object is sent as the first payload, together with the parameters the
			// owner builds.
			response = owner.cafFacade.sendSimNumber(activity,new org.json.me.JSONObject(), owner.buildRequestParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			owner.setResponse(response);
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
