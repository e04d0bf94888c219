package com.dratevan.vodafone.ekyc.client.common.view;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache; it runs on its own thread because the call blocks.
 */
class GlideCacheClearRunnable implements Runnable {

    final ActivityBase activity;

    GlideCacheClearRunnable(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses the application context, not the activity, for the Glide call.
        Glide.get(activity.getApplicationContext()).clearDiskCache();
    }
}
