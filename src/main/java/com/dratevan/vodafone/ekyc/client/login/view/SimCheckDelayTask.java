/*
 * Runs off the UI thread: it sleeps 45 seconds, then posts SimNotPresentCheck to the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.android.component.logging.AppLogger;

class SimCheckDelayTask implements Runnable {
	final LoginActivity activity;
	SimCheckDelayTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(45000);
		} catch (InterruptedException e) {
			AppLogger.errorWithThrowable(e);
			activity.errorReporter.logException(e);
			// An interrupt only cuts the wait short; the check still runs.
			Thread.currentThread().interrupt();
		}
		activity.runOnUiThread(new SimNotPresentCheck(this));
	}
}
