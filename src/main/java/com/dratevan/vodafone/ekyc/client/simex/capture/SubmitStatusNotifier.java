package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Holds the outcome of the last postpaid non-eKYC SIM exchange submission. SubmitDialogListener
 * reports "success" here before the flow returns to the home screen. Nothing in the app reads it
 * back yet, so the status is only kept and logged.
 */
final class SubmitStatusNotifier {

	private static SubmitStatusNotifier instance;
	private String status = "";

	private SubmitStatusNotifier() {
	}

	static synchronized SubmitStatusNotifier getInstance() {
		if (instance == null) {
			instance = new SubmitStatusNotifier();
		}
		return instance;
	}

	void notifyStatus(String status) {
		this.status = status;
		AppLogger.info("SubmitStatusNotifier postpaid SIMEX status: " + this.status);
	}
}
