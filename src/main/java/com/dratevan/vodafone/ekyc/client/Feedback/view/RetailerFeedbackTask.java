/*
 * Sends the retailer feedback held by the feedback activity through its facade on a background
 * thread. On completion it reports the outcome through that activity's dialog: a fixed thank-you
 * text on success, or the server's message otherwise.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class RetailerFeedbackTask extends BaseProgressTask {



	final Retailer_feedback_Activity feedbackActivity;
	private Response response;
	private Activity hostActivity;

	public RetailerFeedbackTask(Retailer_feedback_Activity feedbackActivity, Activity hostActivity) {
		super(hostActivity, true);
		this.feedbackActivity = feedbackActivity;
		this.hostActivity = hostActivity;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// The facade receives the host activity as context, plus the feedback data currently held
		// by the feedback activity.
		response = feedbackActivity.feedbackFacade.sendRequest(hostActivity, feedbackActivity.feedbackData);
		AppLogger.info("Retailer_feedback_Activity Data response :" + response);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);

		if (response != null) {
			// Success and failure both use showErrorDialog; only the text differs. A null response
			// shows nothing.
			if (response.isSuccess()) {
				feedbackActivity.showErrorDialog("Thank You for your valuable feedback!!");

			} else {
				feedbackActivity.showErrorDialog(response.getMessage().toString());
			}
		}

	}

}
