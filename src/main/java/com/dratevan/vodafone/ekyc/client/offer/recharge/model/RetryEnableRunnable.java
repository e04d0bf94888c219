/*
 * OfferAdapter.applyRetryBlock posts this with a delay, to enable the Retry button again and turn
 * its text red once the block time ends.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.graphics.Color;
import android.widget.TextView;

class RetryEnableRunnable implements Runnable {
    final OfferAdapter adapter;
    final TextView view;

    RetryEnableRunnable(OfferAdapter adapter, TextView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
        view.setTextColor(Color.RED);
    }
}
