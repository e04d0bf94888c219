/*
 * Sends the owner's transaction through the facade's play submission on a background thread, then
 * clears the owner's submitting state and continues with submitRecharge unless ekycFrMandatory is
 * set. The response content is not examined beyond the base handling.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

public class VodafonePlayTask extends BaseProgressTask {
    final SubscriberVerificationFragment owner;
    private Context context;
    String message = "";

    public VodafonePlayTask(SubscriberVerificationFragment owner, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.owner = owner;
        this.context = activity;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        // Without a transaction nothing is sent and null reaches handleResponse, which still
        // continues the flow.
        if (owner.transaction != null) {
            AppLogger.info(SubscriberVerificationFragment.TAG + "EKYC vodafone play  :" + owner.transaction.toString());

            response = owner.activationFacade.submitVodafonePlay(context, owner.transaction);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            owner.setSubmitting(false);
            // When ekycFrMandatory is set, nothing further is started here.
            if (!owner.ekycFrMandatory) {
                owner.submitRecharge();
            }
            // Cleared on both the normal and the exception path; an exception before this point
            // skips setSubmitting and submitRecharge.
            owner.submitInProgress = false;
        } catch (Exception e) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
