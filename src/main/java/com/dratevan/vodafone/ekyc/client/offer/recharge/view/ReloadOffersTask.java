package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

/**
 * Runnable form of setUpOfferPages, for posting or scheduling a rebind.
 */
class ReloadOffersTask implements Runnable {

    final OfferActivity activity;

    ReloadOffersTask(OfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUpOfferPages();
    }
}
