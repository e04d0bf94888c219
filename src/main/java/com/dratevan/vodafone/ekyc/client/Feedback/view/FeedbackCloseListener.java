package com.dratevan.vodafone.ekyc.client.Feedback.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Closes the feedback screen on proceed and does nothing on cancel.
 */
class FeedbackCloseListener implements SyncCallback {

	final Retailer_feedback_Activity activity;

	FeedbackCloseListener(Retailer_feedback_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
		// close the feedback screen and return to the previous one
		activity.finish();
	}

	@Override
	public void onCancel() {
		// nothing to do
	}
}
