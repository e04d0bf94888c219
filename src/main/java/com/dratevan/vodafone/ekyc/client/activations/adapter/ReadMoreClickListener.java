/*
 * Toggles whether an offer's description is expanded, then rebinds all rows so each shows the
 * matching line limit and label.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

class ReadMoreClickListener implements View.OnClickListener
{
	final OfferAdapter adapter;
	final OfferModel model;

	ReadMoreClickListener(final OfferAdapter adapter, final OfferModel model)
	{
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(final View v)
	{
		// The state is kept on the model, so it survives view recycling.
		model.setFeatured(!model.getFeatured());
		adapter.notifyDataSetChanged();
	}
}
