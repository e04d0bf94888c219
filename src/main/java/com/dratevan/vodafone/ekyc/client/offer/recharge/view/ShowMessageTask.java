/*
 * Runnable that passes a message fixed at construction to the activity's showMessageOnUi.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

class ShowMessageTask implements Runnable {

    final OfferActivity activity;
    final String message;

    ShowMessageTask(OfferActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessageOnUi(message);
    }

}
