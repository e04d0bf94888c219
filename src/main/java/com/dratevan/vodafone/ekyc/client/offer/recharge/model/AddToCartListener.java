/*
 * Click handler for the upgrade popup's add button. It puts the upgrade offer into the activity's
 * cart list, adds its price to the cart total unless the offer is already marked selected, then
 * redraws the list and closes the popup.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;

import java.util.List;

class AddToCartListener implements View.OnClickListener {

    final OfferAdapter2 adapter;
    final OfferModel offer;
    final Dialog dialog;

    AddToCartListener(OfferAdapter2 adapter, OfferModel offer, Dialog dialog) {
        this.adapter = adapter;
        this.offer = offer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Assumes the cart map already holds a list under this exact key.
        List<OfferModel> selectedOffers = (List<OfferModel>) ((OfferActivity) adapter.activity).getCartMap().get("121 OFFER");
        // The contains check keeps the same offer from appearing twice in the list.
        if (! selectedOffers.contains(offer)) {
            selectedOffers.add(offer);
        }
        // The selected flag stops the price from being counted twice; a toast is shown instead.
        if (offer.getSelected()) {
            Toast.makeText(adapter.activity, "This Offer is already added in cart", Toast.LENGTH_SHORT).show();
        } else {
            ((OfferActivity) adapter.activity).updateCart(offer.getPrice(), true);
            offer.setSelected(true);
        }

        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
