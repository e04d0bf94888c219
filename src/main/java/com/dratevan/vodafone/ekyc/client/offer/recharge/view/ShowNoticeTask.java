/*
 * Runnable that behaves like ShowMessageTask and passes its fixed message to showMessageOnUi.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

class ShowNoticeTask implements Runnable {

    final OfferActivity activity;
    final String message;

    ShowNoticeTask(OfferActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessageOnUi(message);
    }

}
