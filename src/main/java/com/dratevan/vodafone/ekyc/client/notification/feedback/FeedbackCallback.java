/*
 * Receives the outcome of a survey feedback request, one method per result.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import com.dratevan.network.communication.Response;

public interface FeedbackCallback {
    void onSuccess(Response response);

    void onFailure(Response response);
}
