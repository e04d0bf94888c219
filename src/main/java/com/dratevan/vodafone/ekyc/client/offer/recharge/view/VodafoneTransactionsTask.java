/*
 * Requests payment records through the activity's offerFacade, with parameters from
 * buildVodafoneTransactionParams, and shows them on LastTransactionActivity. When the message
 * equals "Success", ignoring case, the data is parsed as a JSON object for populateRecharge and
 * then cached under "JsonResponseVodafone" for VodafoneTabClickListener. A parse or display
 * exception is printed and skips the cache write. Other non-null responses go to the activity's
 * handleResponse, and the empty view appears if rechargeItems is null or empty.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

class VodafoneTransactionsTask extends BaseProgressTask {
	final LastTransactionActivity activity;

	public VodafoneTransactionsTask(LastTransactionActivity activity, Activity context,
			boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {
		return activity.offerFacade.requestPayment(activity,
				activity.buildVodafoneTransactionParams());
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			if (response != null
					&& response.getMessage().equalsIgnoreCase("Success")) {
				try {
					activity.populateRecharge(new JSONObject(response.getData()
							.toString()));
					String vodafoneResponse = response.getData().toString();
					SecurePreferenceHelper.saveSecureString(activity,
							"JsonResponseVodafone", vodafoneResponse);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				activity.handleResponse(response.getData()
						.toString(), response);
				if (activity.rechargeItems == null
						|| activity.rechargeItems.size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
