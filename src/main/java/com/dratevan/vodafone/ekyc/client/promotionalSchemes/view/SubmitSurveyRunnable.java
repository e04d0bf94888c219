/*
 * Defers a survey submission: when run, it calls the receiver's submitSurvey with the application
 * context of the stored context and the stored banner offer store.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.content.Context;

import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

class SubmitSurveyRunnable implements Runnable {

    final PushMessageBroadcastReceiver receiver;
    final Context context;
    final BannerOfferStore bannerOfferStore;

    SubmitSurveyRunnable(PushMessageBroadcastReceiver receiver, Context context, BannerOfferStore bannerOfferStore) {
        this.receiver = receiver;
        this.context = context;
        this.bannerOfferStore = bannerOfferStore;
    }

    @Override
    public void run() {
        receiver.submitSurvey(context.getApplicationContext(),bannerOfferStore);
    }
}
