/*
 * Alert callback that finishes the offer activity on proceed when the message holds an
 * invalid-number or no-best-offers phrase; otherwise it does nothing.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ErrorDialogCallback implements SyncCallback {

	final String message;
	final OfferActivity activity;

	ErrorDialogCallback(OfferActivity activity , String msg) {
		super();
		this.activity=activity;
		message = msg;
	}

	public void onProceed() {
		// These are case-sensitive substring checks, unlike the exact ignore-case matches in
		// DialogButtonListener.
		if (message.contains("Invalid Vodafone/Idea Number") || message.contains("Invalid Vodafone") || message.contains("No best offers at present") || message.contains("Oops, this is not a valid Vodafone Idea number. Port in today to join the largest network in India")) {
			activity.finish();

		}
	}

	public void onCancel() {

	}
}
