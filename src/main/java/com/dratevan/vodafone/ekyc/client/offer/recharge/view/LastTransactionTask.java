/*
 * Background task that sends a reversal request through the last-transaction activity's offer
 * service and reports the outcome to that activity. doInBackground makes the call, and
 * onPostExecute passes the response to handleResponse. A failed response goes to the activity's
 * handleResponse. A successful one shows an alert with text drawn from the response data and
 * clears the mobile number input.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class LastTransactionTask extends BaseProgressTask {

	private Activity context;
	private JSONObject params;
	private Response response;
	private String serviceCode;
	final LastTransactionActivity activity;

	public LastTransactionTask(LastTransactionActivity activity, Activity context , JSONObject params , String serviceCode ) {
		super(context,true);
		this.activity = activity;
		this.context = context;
		this.params = params;
		this.serviceCode=serviceCode;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// Keeps the response in a field as well as returning it.
		response = activity.offerFacade.requestWrongReversal(context, this.params,serviceCode);
		return response;
	}

	@Override
	protected void handleResponse(Response result) {
		// Base handling always runs first; a null result then skips everything else.
		super.handleResponse(result);
		if (result != null) {

			if (!result.isSuccess()) {
				activity.handleResponse(result.getData().toString(), result);
			} else {
				// The response message is kept if the data isn't a JSON array or any level is
				// missing. A 120-character errorDesc falls through to errorCategory, or to the
				// message when there is no category.
				String success = result.getMessage().toString();
				// Prefer the server's short error description, else its error category
				try {
					JSONArray jsonArray = new JSONArray(result.getData().toString());
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject respInfo = jsonArray.getJSONObject(0);
						if (respInfo.has("metaInfo")) {
							JSONObject metaInfo = respInfo.getJSONObject("metaInfo");
							if (metaInfo.has("statusInfo")) {
								JSONObject statusInfo = metaInfo.getJSONObject("statusInfo");
								if (statusInfo.has("errorDesc") && statusInfo.getString("errorDesc").length() <= 100) {
									success = statusInfo.getString("errorDesc");
								} else if (statusInfo.has("errorCategory")) {
									success = statusInfo.getString("errorCategory");
								}
							}
						}
					}
				} catch (JSONException e) {
					// On a parse error the original message is still shown below.
					e.printStackTrace();
				}
				activity.showAlert(success);
				// The input is cleared only on the success path, after showAlert is called.
				activity.mobileNumberInput.setText("");
			}
		}
	}

	@Override
	protected Response doInBackground(Void... params) {
		// Delegates to runInBackground so the request logic sits in one method.
		return this.runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}
}
