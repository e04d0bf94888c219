/*
 * Feedback callback that ignores the response contents and refreshes the activity's notification
 * badge on both success and failure, so the badge is updated whatever the outcome.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.notification.feedback.FeedbackCallback;

class HomeResponseListener implements FeedbackCallback {
    final HomeScreenActivityNew owner;

    HomeResponseListener(HomeScreenActivityNew owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response response) {
        owner.updateNotificationBadge();
    }

    @Override
    public void onFailure(Response response) {
        owner.updateNotificationBadge();
    }
}
