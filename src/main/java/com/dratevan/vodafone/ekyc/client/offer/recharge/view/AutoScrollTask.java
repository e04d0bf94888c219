/*
 * Timer task that, on each tick, posts the activity's auto-scroll runnable to its handler, so
 * scrolling runs on the handler's thread rather than the timer's.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import java.util.TimerTask;

@SuppressWarnings(value = { "" })
class AutoScrollTask extends TimerTask {

	final OfferActivity activity;

	AutoScrollTask(OfferActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.handler.post(activity.autoScrollRunnable);
	}
}
