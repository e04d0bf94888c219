/*
 * Posted by bindOffer and run once the description has been laid out. Text longer than one line
 * shows Read More; shorter text hides it and removes the card's click listener, so the card cannot
 * toggle.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

class ReadMoreRunnable implements Runnable {
    final OfferAdapter2 adapter;
    final OfferViewHolder holder;

    ReadMoreRunnable(OfferAdapter2 adapter, OfferViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.description.getLineCount() > 1) {
            holder.readMoreText.setVisibility(View.VISIBLE);
        } else {
            holder.readMoreText.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        }
    }
}
