/*
 * Sends a refund-on-SIM-rejection request for the given MSISDN and Aadhaar number in the
 * background and reports the outcome on the refund screen. runInBackground calls the activity's
 * registration facade with its consumer info wrapper and request, and it keeps the response.
 * handleResponse then logs events, plays a status sound, and either opens a result dialog or hands
 * a failure to the activity's upgrade handling.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;

class RefundVerificationTask extends BaseProgressTask {

    final ActivityRefundOnRejection refundActivity;
    /**
     * Holds the response from runInBackground; it stays null until the background call returns.
     */
    Response lastResponse = null;
    Activity activity;
    String msisdn;
    String aadhaarNumber;

    public RefundVerificationTask(ActivityRefundOnRejection activity, Activity activity1,String msisdn,String aadhaarNumber) {
        super(activity1, true);
        this.refundActivity = activity;
        this.activity = activity1;
        this.msisdn=msisdn;
        this.aadhaarNumber =aadhaarNumber;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // consumerInfoWrapper and request are read from the activity when this runs, so they must
        // be built before execute. ResultDialogListener calls buildCommonRequest just before
        // starting this task.
        lastResponse = this.refundActivity.registrationFacade.refundOnSimRejection(activity, refundActivity.consumerInfoWrapper, refundActivity.request,aadhaarNumber,msisdn);
        return lastResponse;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData() == null ? null : response.getData().toString();
            String Errmessage = response.getMessage();
            if (data != null) {
                if (response.isSuccess()) {
                    // Success is recorded twice, as a tracked event and as a transaction event
                    // both marked SUCCESS, before the sound and the dialog.
                    refundActivity.errorLogger.trackEvent(
                            "Activation Event Status",
                            "Subscriber Verification Status",
                            "SUCCESS");
                    refundActivity
                            .errorLogger
                            .trackTransactionEvent(refundActivity,
                                    "Fun_SubscriberVerification",
                                    "SUCCESS", "");
                    SoundPlayer.playSound(refundActivity, response.getStatus().toString());
                     if (data != null || !data.equalsIgnoreCase("")) {
						// On success, the server message is shown in the result dialog.
						refundActivity.showResultDialog(response.getMessage().toString(), true);
					}                } else {
                    // On failure the server message is used as the event label and as the failure
                    // reason. The status sound plays, and then the data and response go to
                    // handleUpgradeResponse.
                    refundActivity.errorLogger.trackEvent("Activation Event Status", "Subscriber Verification Status", Errmessage);
                    refundActivity.errorLogger.trackTransactionEvent(refundActivity, "Fun_SubscriberVerification", "FAILURE", Errmessage);
                    SoundPlayer.playSound(refundActivity, response.getStatus().toString());
                    refundActivity.handleUpgradeResponse(data, response);
                }
            } else {
            	// With no data, the message is shown with success set to true. Dismissing it
            	// therefore never takes ResultDialogListener's restart-scanning branch.
            	refundActivity.showResultDialog(Errmessage, true);
            }
        }
    }
}
