/*
 * Timer task that does the same as AutoScrollTask: each tick posts the activity's auto-scroll
 * runnable to its handler.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import java.util.TimerTask;

class AutoScrollTimerTask extends TimerTask {
	final OfferActivity activity;

	AutoScrollTimerTask(OfferActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.handler.post(activity.autoScrollRunnable);
	}
}
