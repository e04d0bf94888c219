/*
 * Background task that sends the reversal request built by the correction dialog and reports the
 * outcome through that dialog. doInBackground calls runInBackground, which uses the dialog's offer
 * service, and onPostExecute passes the response to handleResponse. A failed response goes to the
 * dialog's handleResponse for upgrade checks or a plain message. A successful one shows a message
 * taken from the response data.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class ReversalTask extends BaseProgressTask {

	private Activity context;
	private JSONObject params;
	private Response response;
	private String serviceCode;
	/**
	 * The dialog is already dismissed when this task runs. Its methods still work for alerts
	 * because they build them on the dialog's activity.
	 */
	final LastTransactionDialog dialog;

	public ReversalTask(LastTransactionDialog dialog, Activity context, JSONObject params,
			String serviceCode) {
		super(context, true);
		this.dialog = dialog;
		this.context = context;
		this.params = params;
		this.serviceCode = serviceCode;
	}

	@Override
	protected Response runInBackground(Void... params) {
		response = dialog.offerFacade.requestWrongReversal(context,
				this.params, serviceCode);
		return response;
	}

	@Override
	protected void handleResponse(Response result) {
		// Base handling always runs first; a null result then shows nothing further.
		super.handleResponse(result);
		if (result != null) {
			if (!result.isSuccess()) {
				dialog.handleResponse(result.getData().toString(), result);
			} else {
				// For example, data [{"metaInfo":{"statusInfo":{"errorDesc":"Done"}}}] shows
				// "Done". An errorDesc over 100 characters falls back to errorCategory, or to the
				// response message when there is no category.
				String success = result.getMessage().toString();
				// Prefer the server's short error description, else its error category
				try {
					JSONArray jsonArray = new JSONArray(result.getData()
							.toString());
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject respInfo = jsonArray.getJSONObject(0);
						if (respInfo.has("metaInfo")) {
							JSONObject metaInfo = respInfo.getJSONObject("metaInfo");
							if (metaInfo.has("statusInfo")) {
								JSONObject statusInfo = metaInfo
										.getJSONObject("statusInfo");
								if (statusInfo.has("errorDesc")
										&& statusInfo.getString("errorDesc").length() <= 100) {
									success = statusInfo.getString("errorDesc");
								} else if (statusInfo.has("errorCategory")) {
									success = statusInfo.getString("errorCategory");
								}
							}
						}
					}
				} catch (JSONException e) {
					// On a parse error the response message is still shown below.
					AppLogger.errorWithThrowable(e);
				}
				dialog.showMessage(success);
			}
		}
	}

	@Override
	protected Response doInBackground(Void... params) {
		return this.runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}
}
