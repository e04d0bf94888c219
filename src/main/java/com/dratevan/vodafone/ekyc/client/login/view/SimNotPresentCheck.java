/*
 * Runs on the UI thread after SimCheckDelayTask's wait. If the OTP field is still empty, it shows
 * the sim_not_present message in an exit dialog with a false flag.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.R;

class SimNotPresentCheck implements Runnable {
	final SimCheckDelayTask delayTask;
	SimNotPresentCheck(SimCheckDelayTask delayTask) {
		this.delayTask = delayTask;
	}
	@Override
	public void run() {
		// No OTP arrived within the wait time
		if (delayTask.activity.otpInput.getText().toString().equals("")) {
			String message = delayTask.activity.getResources().getString(R.string.sim_not_present);
			delayTask.activity.showExitDialog(message, false);
		}
	}
}
