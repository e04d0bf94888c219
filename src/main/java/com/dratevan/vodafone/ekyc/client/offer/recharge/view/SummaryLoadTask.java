/*
 * Calls submitVodafonePlay on the activity's kycService with a null second argument and passes the
 * result to the base handler, logging any exception that handler throws instead of letting it
 * escape.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

public class SummaryLoadTask extends BaseProgressTask {

	String message = "";
	final RechargeSummaryActivity summaryActivity;


	private Context context;

	public SummaryLoadTask(RechargeSummaryActivity activity,
			Activity context, boolean showProgress) {
		// Progress is always requested with true, whatever showProgress holds.
		super(context, true);
		this.summaryActivity = activity;
		this.context = context;
	}

	@Override
	protected Response runInBackground(Void... params) {
		return summaryActivity.kycService.submitVodafonePlay(context,
				null);
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
