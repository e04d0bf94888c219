/*
 * Checks an alternate contact number for the OTP confirmation screen on a background task, then
 * updates the parent fragment. runInBackground sends the request built by the parent to its
 * prepaid facade and keeps the reply. handleResponse then runs the base handling and branches on
 * isSuccess. On success it stores the number in the subscriber details, closes the entry dialog
 * and starts a new GenerateOtpTask3. On failure the data and response go to the parent's
 * checkVersionUpdate.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class AlternateNumberTask extends BaseProgressTask {
    private Dialog dialog;
    private Activity activity;
    private Response response;
    final OtpConfirmationFragment parentFragment;

    public AlternateNumberTask( OtpConfirmationFragment fragment, Activity activity, boolean showProgress, Dialog dialog) {
        super(activity, showProgress);
        this.parentFragment = fragment;
        this.activity = activity;
        this.dialog = dialog;
    }

    protected Response runInBackground(Void[] params) {
        // The request map comes from the parent's buildAlternateNumberRequest, so the number sent
        // is whatever that method reads at call time.
        this.response = this.parentFragment.prepaidFacade.checkAlternateNumber(this.parentFragment.getActivity(), "alternateNumberCheck", this.parentFragment.buildAlternateNumberRequest());
        return this.response;
    }

    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // The payload is turned into a string before the success check. A null getData
                // therefore throws here and lands in the catch below, so neither branch runs.
                String data = response.getData().toString();
                if (response.isSuccess()) {
                    // The same typed text becomes both the alternate number and the PA contact
                    // number.
                    this.parentFragment.subscriberDetails.setAlternateNumber(this.parentFragment.alternateNoInput.getText().toString());
                    this.parentFragment.subscriberDetails.setPaContactNumber(this.parentFragment.alternateNoInput.getText().toString());
                    this.dialog.dismiss();
                    // A fresh OTP is generated for the new number, with the progress indicator
                    // shown.
                    new GenerateOtpTask3(this.parentFragment, this.parentFragment.getActivity(), true).execute();
                    if (this.parentFragment.dkycLive) {
                        this.parentFragment.relationSpinner.setVisibility(View.VISIBLE);
                    } else {
                        this.parentFragment.relationSpinner.setVisibility(View.GONE);
                    }
                    // buildAlternateNumberRequest is rebuilt for each read, so the label and
                    // activatingNumber take the value of its "alternateNumber" key as it stands
                    // now.
                    this.parentFragment.alternateNumberText.setText(this.parentFragment.buildAlternateNumberRequest().get("alternateNumber").toString());
                    this.parentFragment.activatingNumber = this.parentFragment.buildAlternateNumberRequest().getString("alternateNumber");
                } else {
                    this.parentFragment.checkVersionUpdate(data, response);
                }
            }
        } catch (Exception e) {
            // Any failure in the steps above is only logged, so earlier steps stay applied. For
            // example, the dialog may be dismissed while the label is not yet updated.
            AppLogger.errorWithThrowable(e);
        }
    }
}
