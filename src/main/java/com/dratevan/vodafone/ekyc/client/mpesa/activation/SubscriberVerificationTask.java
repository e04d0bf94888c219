/*
 * Runs the subscriber KYC request for MpesaFragment in the background and sends the result back to
 * it. runInBackground passes the fragment's serviceRequest and activationRequest to its request
 * sender. handleResponse records the outcome in analytics and plays a sound for the status. On
 * success it moves on to retailer verification, and on failure it hands the response to the
 * fragment's update check. A response without data only has its message shown.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;

class SubscriberVerificationTask extends BaseProgressTask {
    final MpesaFragment owner;
    Activity activity = null;
    Response response = null;

    public SubscriberVerificationTask(MpesaFragment fragment, Activity activity) {
        super(activity, true);
        this.owner = fragment;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        // The result is both stored in the response field and returned.
        response = owner.requestSender.fetchKycDetails(activity, owner.serviceRequest, owner.activationRequest);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // A null response produces no message, no sound and no analytics event.
        if (response != null) {
            // The response data may be null; its text form is taken only when it is present.
            String status = response.getData() != null ? response.getData().toString() : null;
            String errorMsg = response.getMessage();
            if (status != null) {
                // Success is read from the response itself. The data text only has to be non-null
                // for this branch to be reached.
                if (response.isSuccess()) {
                    owner.analyticsTracker.trackEvent("Activation Event Status", "Subscriber Verification Status", "SUCCESS");
                    owner.analyticsTracker.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberVerification", "SUCCESS", "");
                    // The text form of the response status selects the sound, so getStatus must
                    // return non-null here.
                    SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                    if (status != null || !status.equalsIgnoreCase("")) {
                        owner.showMessage(response.getMessage().toString(), true);
                    }

                    owner.proceedToRetailerVerification();
                } else {
                    owner.analyticsTracker.trackEvent("Activation Event Status", "Subscriber Verification Status", errorMsg);
                    owner.analyticsTracker.trackTransactionEvent(owner.getActivity(), "Fun_SubscriberVerification", "FAILURE", errorMsg);
                    SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
                    // On failure no message is shown here. The data text and the response are
                    // passed to checkForUpdate instead.
                    owner.checkForUpdate(status, response);
                }
            } else {
                // Without data, only the response message is shown, with no analytics event and no
                // sound.
                owner.showMessage(errorMsg, true);
            }
        }

    }
}
