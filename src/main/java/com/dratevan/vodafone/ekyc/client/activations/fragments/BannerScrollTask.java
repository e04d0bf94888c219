/*
 * Timer task that posts the fragment's scroll runnable to its handler, so each banner step runs on
 * the handler's thread rather than the Timer thread.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import java.util.TimerTask;

class BannerScrollTask extends TimerTask {

	final FrcOffersFragment fragment;

	BannerScrollTask(FrcOffersFragment s) {
		this.fragment = s;
	}

	@Override
	public void run() {
		fragment.handler.post(fragment.scrollRunnable);
	}
}
