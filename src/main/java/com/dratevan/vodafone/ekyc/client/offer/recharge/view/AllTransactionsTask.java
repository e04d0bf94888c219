/*
 * Fetches customer transaction info through the activity's offerFacade, with parameters built from
 * the activity's current serviceFilter, and shows it on LastTransactionActivity. A response whose
 * message equals "Success", ignoring case, is shown and then cached under "JsonResponseAll", which
 * AllTabClickListener reads back instead of requesting again. Any other non-null response goes to
 * the activity's own handleResponse, and the empty view is shown if the transactions list is null
 * or empty afterwards. A null response is ignored after the base class has handled it.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AllTransactionsTask extends BaseProgressTask {
	final LastTransactionActivity activity;

	public AllTransactionsTask(LastTransactionActivity activity, Activity context,
			boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {
		return activity.offerFacade.requestCustomerInfo(activity,
				activity.buildTransactionParams(activity.serviceFilter));
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			if (response != null
					&& response.getMessage().equalsIgnoreCase("Success")) {
				try {
					String allResponse = response.getData().toString();
					// The response is cached only after showTransactions returns. An exception
					// there skips the cache write.
					activity.showTransactions(allResponse);
					SecurePreferenceHelper.saveSecureString(activity,
							"JsonResponseAll", allResponse);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				activity.handleResponse(response.getData()
						.toString(), response);
				if (activity.transactions == null
						|| activity.transactions.size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
