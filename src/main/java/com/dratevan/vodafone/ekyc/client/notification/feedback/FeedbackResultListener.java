/*
 * Reacts to a successful survey feedback submission by deleting the stored survey notifications
 * and asking the notification fragment to reload its list. It reaches both through the click
 * listener's adapter. A failure changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

class FeedbackResultListener implements FeedbackCallback {
    final SurveyClickListener holder;

    FeedbackResultListener(SurveyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Response response) {
        BannerOfferStore preferences = new BannerOfferStore(holder.adapter.activity);
        preferences.deleteSurveyNotifications();
        holder.adapter.screen.refreshNotifications();
    }

    @Override
    public void onFailure(Response response) {
        // No operation.
    }
}
