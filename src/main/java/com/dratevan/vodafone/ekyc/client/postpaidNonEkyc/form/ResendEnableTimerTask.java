/*
 * Fires on the pollTimer thread and passes the re-enable work to the activity's UI thread through
 * ResendEnableRunnable, because views are updated only from that thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import java.util.TimerTask;

class ResendEnableTimerTask extends TimerTask {

	final ResendOtpTask owner;

	ResendEnableTimerTask(ResendOtpTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.screen.activity
				.runOnUiThread(new ResendEnableRunnable(this));
	}
}
