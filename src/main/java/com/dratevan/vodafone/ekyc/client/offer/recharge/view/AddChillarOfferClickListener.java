/*
 * Turns a click into a new selected "Chillar" offer, appends it to the activity's extraOffers,
 * then redraws the list, recomputes the total from that list and calls processNextOffer(true).
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

class AddChillarOfferClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;

    AddChillarOfferClickListener(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OfferModel offerModel = new OfferModel();
        // The price is whatever activity.roundUpToTen returns for chillarAmount, stored as text.
        offerModel.setPrice(String.valueOf(activity.roundUpToTen(activity.chillarAmount)));
        offerModel.setType("Chillar offer");
        offerModel.setName("Chillar");
        offerModel.setTitle("Chillar Amount");
        offerModel.setDescription("");
        offerModel.setDays("");
        offerModel.setSelected(true);
        offerModel.setStatus("");
        offerModel.setExtra("Chillar");
        // Nothing checks for an existing Chillar entry, so each click appends another one.
        activity.extraOffers.add(offerModel);
        activity.offerAdapter.notifyDataSetChanged();
        activity.updateTotalPrice(activity.extraOffers);
        activity.processNextOffer(true);
    }
}
