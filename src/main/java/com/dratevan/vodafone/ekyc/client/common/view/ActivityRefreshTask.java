/*
 * Wraps a call to the activity's checkRetailerCircle in a Runnable, so that check can be handed to
 * anything that accepts a Runnable.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class ActivityRefreshTask
        implements Runnable {
    final ActivityBase activity;

    ActivityRefreshTask(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.checkRetailerCircle();
    }
}
