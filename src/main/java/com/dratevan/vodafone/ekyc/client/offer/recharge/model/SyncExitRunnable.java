/*
 * Wraps a call to the activity's showErrorDialog with a fixed message, so the call can be posted
 * and run later.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

class SyncExitRunnable implements Runnable {
    final AppCompactActivityBase activity;
    final String message;

    SyncExitRunnable(AppCompactActivityBase activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showErrorDialog(message);
    }
}
