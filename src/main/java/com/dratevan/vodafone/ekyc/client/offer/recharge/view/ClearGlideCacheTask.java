/*
 * Clears Glide's disk cache for the application context; Glide requires this call to run off the
 * main thread.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.bumptech.glide.Glide;

class ClearGlideCacheTask implements Runnable {
    final OfferActivity activity;

    ClearGlideCacheTask(OfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Glide.get(activity.getApplicationContext()).clearDiskCache();
    }
}
