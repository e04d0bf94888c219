/*
 * Switches a row between its full and one-line description when the row's container is tapped.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

class ReadMoreToggleListener implements View.OnClickListener {
    final OfferAdapter adapter;
    final OfferModel offer;
    final int position;

    ReadMoreToggleListener(OfferAdapter adapter, OfferModel offer, int position) {
        this.adapter = adapter;
        this.offer = offer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        offer.setUnlimited(!offer.getUnlimited());
        // Rebinding the row applies the new max lines and link text.
        adapter.notifyItemChanged(position);
    }
}
