/*
 * Sends one tariff request for a given action in the background through the dialog's facade, then
 * hands the response text back to the dialog method for that action.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONObject;

public class TariffDetailsTask extends BaseProgressTask {

	final TariffDetailsDialog dialog;
	private JSONObject request;
	private String action;

	public TariffDetailsTask(TariffDetailsDialog dialog, Activity context, JSONObject request, boolean showProgress,
			String action) {
		super(context, showProgress);
		this.dialog = dialog;
		this.request = request;
		this.action = action;
	}

	/**
	 * Uses the dialog's facade and activity, so the dialog must have loaded its facade before this
	 * runs. Any exception is logged and yields a null response.
	 */
	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			response = this.dialog.cafFacade.fetchTariffDetails(dialog.activity, request, action);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	/**
	 * A null or unsuccessful response changes nothing. The action string chooses the dialog
	 * method. The data is cast to String, and a failed cast is logged.
	 */
	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			try {
				if (response.isSuccess()) {
					if (action.equals("fetchPlanRentalDetails")) {
						String planRentalDetails = (String) response.getData();
						dialog.showPlanRentalDetails(planRentalDetails);
						
					} else if (action.equals("fetchBenefitsDetails")) {
						// Benefit details are not shown in this dialog
						
					} else if (action.equals("fetchUsageCharges")) {
						String usageCharges = (String) response.getData();
						dialog.showUsageCharges(usageCharges);
					}
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}

		}
	}

}
