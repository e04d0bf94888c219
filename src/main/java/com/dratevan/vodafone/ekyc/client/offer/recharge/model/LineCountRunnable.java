/*
 * Posted by OfferAdapter.bindOffer to the description view, it runs after binding and shows the
 * Read More link only when the description spans more than one line.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

class LineCountRunnable implements Runnable {
    final OfferAdapter adapter;
    final RechargeSummaryViewHolder holder;

    LineCountRunnable(OfferAdapter adapter, RechargeSummaryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        int lineCount = holder.descriptionView.getLineCount();
        if (lineCount > 1) {
            holder.readMoreView.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the link is hidden and the row's tap listener is removed, so tapping a
            // one-line row toggles nothing.
            holder.readMoreView.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        }
    }
}
