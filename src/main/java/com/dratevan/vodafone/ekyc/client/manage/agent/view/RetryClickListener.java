/*
 * Retries eye-blink capture with the activity's photoRequestCode; any exception thrown while
 * starting it is only logged, not rethrown.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;

class RetryClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	RetryClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		try {
			activity.startEyeBlinkCapture(activity.photoRequestCode);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}
}
