/*
 * Wraps a call to the activity's error dialog in a Runnable, so the message can be shown from a
 * posted or queued task.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

class ShowMessageRunnable implements Runnable {

    final AppCompactActivityBase activity;
    final String message;

    ShowMessageRunnable(AppCompactActivityBase activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showErrorDialog(message);
    }

}
