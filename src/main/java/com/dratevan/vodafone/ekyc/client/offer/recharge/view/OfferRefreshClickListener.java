/*
 * Click handler that calls refreshOffers on the OfferActivity it was built with.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

class OfferRefreshClickListener implements View.OnClickListener {

	final OfferActivity activity;

	OfferRefreshClickListener(final OfferActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		activity.refreshOffers();
	}

}
