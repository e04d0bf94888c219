/*
 * Toggles an offer card between full and one-line text by flipping the offer's featured flag, then
 * redraws only that position so bindOffer applies the new line limit.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

class ReadMoreClickListener implements View.OnClickListener {

    final OfferAdapter2 adapter;
    final OfferModel offer;
    final int position;

    ReadMoreClickListener(OfferAdapter2 adapter, OfferModel offer, int pos) {
        this.adapter = adapter;
        this.offer = offer;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        offer.setFeatured(! offer.getFeatured());
        adapter.notifyItemChanged(position);
    }

}
