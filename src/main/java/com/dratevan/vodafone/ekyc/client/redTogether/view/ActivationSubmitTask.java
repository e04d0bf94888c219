/*
 * Runs the retailer-list request off the UI thread and feeds the result back to the owning
 * RedTogActivation screen. It first turns the owner's selected activation type, customer type and
 * customer class names into ids through the owner's name-to-id maps. It stores those ids back on
 * the owner, then sends them with the circle code, retailer code and the primary flag. On success
 * the returned data is parsed as a JSON array into the owner's tariff plan list and the owner
 * repopulates its tariff plans. On failure the owner shows an exit dialog with the server message.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class ActivationSubmitTask extends BaseProgressTask {

	final RedTogActivation owner;
	private final Context context;
	Response response = null;
	String isPrimary;


	ActivationSubmitTask(RedTogActivation owner, Activity hostActivity, boolean isProgress, String isPrimary) {
		super(hostActivity, isProgress);

		this.owner = owner;
		this.context = hostActivity;
		this.isPrimary =isPrimary;
	}

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Response runInBackground(Void... unused) {
		try {

			// The ids are written onto the owner before the request is built, so the owner keeps
			// exactly the ids that were sent. A selection that is absent from its map resolves to
			// null.
			owner.activationTypeId  = owner.activationTypeIdMap.get(owner.selectedActivationType);
			owner.customerTypeId  = owner.customerTypeIdMap.get(owner.selectedCustomerType);
			owner.customerClassId  = owner.customerClassIdMap.get(owner.selectedCustomerClass);

			JSONObject requestJson = new JSONObject();

			requestJson.put("circleId",owner.circleCode);
			requestJson.put("entOrgId", owner.retailerCode);
			requestJson.put("activationTypeId",owner.activationTypeId);
			requestJson.put("customerTypeId",owner.customerTypeId);
			requestJson.put("customerClassId",owner.customerClassId);
			requestJson.put("isPrimary",isPrimary);


			// If any step above throws, this line is skipped and the field keeps its initial null.
			// handleResponse then does nothing.
			response = owner.redTogetherFacade.retrieveRetailerList(context,requestJson);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);

		}
		return response;
	}

	@Override
	protected void onPostExecute(Response response) {
		handleResponse(response);
	}

	@Override
	protected void handleResponse(final Response response) {
		super.handleResponse(response);
		if (response != null) {
			String data = response.getData() != null ? response.getData().toString() : null;
			// A failed response goes ahead even without data, so its message is still shown. A
			// successful response with null data is ignored.
			if (data != null || !response.isSuccess()) {
				try{
					if (response.isSuccess()) {
						// A payload that is not a JSON array throws JSONException here, and
						// populateTariffPlans is then skipped.
						owner.tariffPlanJsonFromNumList = new JSONArray(data);
						owner.populateTariffPlans();
					}
					else {

						owner.showExitDialog(response.getMessage(),false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


	}

}
