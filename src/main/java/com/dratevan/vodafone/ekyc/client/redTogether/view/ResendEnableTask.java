/*
 * Timer task that, when its Timer fires, posts ResendEnableRunnable to the activity's UI thread
 * for the view changes.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import java.util.TimerTask;

class ResendEnableTask extends TimerTask {
	
	final RedTogOTP activity;
	
	ResendEnableTask(RedTogOTP activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ResendEnableRunnable(this));
	}
	
}
