/*
 * Blocks the chosen mobile number against the SIM on a background thread and, on success, moves
 * the owning NumberSelectionFragment on to retailer authentication. runInBackground reads the
 * retailer e-top-up number and code from secure preferences. A missing activationFacade yields a
 * null response, which handleResponse treats as a no-op apart from the flag reset. Failures with a
 * payload go to the fragment's handleResponse, and owner.inProgress is reset on every exit.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class RetryTask extends BaseProgressTask
{
    final NumberSelectionFragment owner;

    @Override
    protected Response doInBackground(Void... objects)
    {
        return runInBackground(objects);
    }
    @Override
    protected void onPostExecute(Response response)
    {
        handleResponse(response);
    }

    public RetryTask(NumberSelectionFragment fragment, Activity activityContext, boolean showProgress)
    {
        super(activityContext, showProgress);
        owner = fragment;
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        Response response = null;
        if (owner.activationFacade != null){

            String shortName = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String retailerId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

            // shortName and retailerId are passed as read, without the null defaults used by the
            // number search.
            response = owner.activationFacade.blockNumber(owner.context, shortName, owner.simNo, owner.mobileNo, retailerId);
        }

        return response;
    }

    @Override
    protected void handleResponse(Response response)
    {
        try {
            super.handleResponse(response);
            if (response != null) {
                if(!response.isSuccess()){
                    if (response.getData() != null) {
                        String data = response.getData().toString();
                        owner.handleResponse(data, response);
                    }
                    owner.inProgress = false;
                    return;
                }
                // Retailer authentication is reached here only after a successful block.
                owner.goToRetailerAuth();
            }

            owner.inProgress = false;

        } catch (Exception e) {
            owner.inProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
