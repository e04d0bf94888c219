/*
 * Timer task whose run hands ActivationResendRunnable to runOnUiThread, because Timer threads must
 * not touch views directly.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import java.util.TimerTask;

class ActivationResendTimerTask extends TimerTask {
	final RedTogActivation activity;
	ActivationResendTimerTask(RedTogActivation a) {
		super();
		this.activity = a;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new ActivationResendRunnable(this));
	}
}
