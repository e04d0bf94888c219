/*
 * Toggles an offer's expanded state, stored in its featured flag, and rebinds every row so the
 * description and the Read More label follow the new state.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

class ReadMoreListener implements View.OnClickListener {

	final OfferAdapter adapter;
	final OfferModel offer;

	ReadMoreListener(OfferAdapter adapter, OfferModel offer) {
		this.adapter = adapter;
		this.offer = offer;
	}

	@Override
	public void onClick(View view) {

		offer.setFeatured(!offer.getFeatured());
		adapter.notifyDataSetChanged();

	}
  }
