/*
 * Fires on the Timer's own thread and passes the OTP button re-enable work to the activity's UI
 * thread, where Android views must be changed.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import java.util.TimerTask;

class EnableButtonTimerTask extends TimerTask {
final PostpaidNonEkycForm owner;

    EnableButtonTimerTask(PostpaidNonEkycForm owner) {
		this.owner = owner;
	}

	@Override
    public void run() {
        owner.activity.runOnUiThread(new EnableButtonRunnable(this));

    }
}
