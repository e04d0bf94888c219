/*
 * Click handler for the upgrade popup's close icon. It keeps the offer the user first picked: its
 * price goes into the cart and it is marked selected, then the popup closes and the list is
 * redrawn.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Dialog;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;

class BuyNowListener implements View.OnClickListener {

    final OfferAdapter2 adapter;
    final OfferModel offer;
    final Dialog dialog;

    BuyNowListener(OfferAdapter2 adapter, OfferModel offer, Dialog dialog) {
        this.adapter = adapter;
        this.offer = offer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((OfferActivity) adapter.activity).updateCart(offer.getPrice(), true);
        offer.setSelected(true);
        dialog.dismiss();
        adapter.notifyDataSetChanged();
    }
}
