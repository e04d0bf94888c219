/*
 * Makes the activity's resend-OTP text white and clickable. It touches views, so it must run on
 * the UI thread, which is why ButtonEnableDelayTask posts it through runOnUiThread.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.R;

class ButtonEnableRunnable implements Runnable {
	final ButtonEnableDelayTask delayTask;
	ButtonEnableRunnable(ButtonEnableDelayTask delayTask) {
		this.delayTask = delayTask;
	}
	@Override
	public void run() {
		delayTask.activity.resendOtpText.setTextColor(delayTask.activity.getResources().getColor(R.color.White));
		delayTask.activity.resendOtpText.setEnabled(true);
	}
}
