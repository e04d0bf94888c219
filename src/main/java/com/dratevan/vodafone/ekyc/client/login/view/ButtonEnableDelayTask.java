/*
 * Runs off the UI thread: it sleeps ten seconds, then posts ButtonEnableRunnable to the UI thread
 * to re-enable the resend-OTP text.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.android.component.logging.AppLogger;

class ButtonEnableDelayTask implements Runnable {
	final LoginActivity activity;
	ButtonEnableDelayTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			AppLogger.errorWithThrowable(e);
			activity.errorReporter.logException(e);
			// This restores the interrupt flag. An interrupt only shortens the wait, and the
			// button is still enabled below.
			Thread.currentThread().interrupt();
		}
		activity.runOnUiThread(new ButtonEnableRunnable(this));
	}
}
