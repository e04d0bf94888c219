/*
 * Fetches KYC details for the refund screen in the background and shows the result.
 * runInBackground calls fetchKycDetails with the activity's consumer info wrapper and request, and
 * it stores the response. handleResponse opens a result dialog marked as success both for a
 * successful reply with data and for a reply without data. A failed reply with data logs failure
 * events, plays the status sound and passes the data to the activity's upgrade handling. A null
 * response gets nothing beyond super.handleResponse.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;

class SubscriberVerificationTask extends BaseProgressTask {

    final ActivityRefundOnRejection refundActivity;
    /**
     * Holds the response from runInBackground; it is null until the call returns.
     */
    Response lastResponse = null;
    Activity activity;

    public SubscriberVerificationTask(ActivityRefundOnRejection activity, Activity context) {
        super(context, true);
        this.refundActivity = activity;
        this.activity = context;
    }

    @Override
    protected Response runInBackground(Void... params) {
        lastResponse = this.refundActivity.registrationFacade.fetchKycDetails(activity, refundActivity.consumerInfoWrapper, refundActivity.request);
        return lastResponse;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
        	              	
            // getData() may be null here; the text form is taken only when data is present.
            String data = response.getData() != null ? response.getData().toString() : null;
            String  message = response.getMessage();
            if (data != null) {
                if (response.isSuccess()) {
                    // Unlike RefundVerificationTask, success here logs no events and plays no
                    // sound before the dialog.
                    refundActivity.showResultDialog(message, true);
                } else {
                    refundActivity.errorLogger.trackEvent("Activation Event Status", "Subscriber Verification Status", message);
                    refundActivity.errorLogger.trackTransactionEvent(refundActivity, "Fun_SubscriberVerification", "FAILURE", message);
                    SoundPlayer.playSound(refundActivity, response.getStatus().toString());
                    refundActivity.handleUpgradeResponse(data, response);
                }
            } else {
                // The missing-data case also passes true. If its message matches the success
                // string, dismissing the dialog starts the refund step through
                // ResultDialogListener.
                refundActivity.showResultDialog(message, true);
            }
        }
    }
}
