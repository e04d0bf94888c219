/*
 * Sends the FRC request built by the owner through sendDataRequest and, on success, moves the
 * owner to the "CIF" step and shows the message passed in by CircleCheckTask. A failed or null
 * response is retried once, counted through owner.frcAttempts. After a second failure it still
 * moves on to CIF and adds a "Fail in FRC" toast. An exception while handling also moves on to
 * CIF.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class FrcRetryTask extends BaseProgressTask {
    final RetailerConsentNonEkycFragment owner;
    private Response response;
    private String message = "";
    private Activity activity;

    public FrcRetryTask(RetailerConsentNonEkycFragment owner, Activity activity, boolean isForeground, String message) {
        super(activity, isForeground);
        this.owner = owner;
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected Response runInBackground(Void... params) {


        response = owner.formRequestService.sendDataRequest(owner.getActivity(), owner.buildFrcRequest());

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {

                if (response.isSuccess()) {
                    owner.stepTag = "CIF";
                    owner.showMessageDialog(message, true);
                } else {
                    // Retry once, then give up and continue
                    if (owner.frcAttempts == 1) {
                        FrcRetryTask task = new FrcRetryTask(owner, owner.getActivity(), true, message);
                        task.execute();
                        // Incremented after execute, but the new task reads the counter only when
                        // its own response is handled, so by then it sees 2.
                        owner.frcAttempts++;
                    } else if (owner.frcAttempts == 2) {
                        owner.stepTag = "CIF";
                        owner.showMessageDialog(message, true);
                        Toast.makeText(owner.getActivity(), "Fail in FRC", Toast.LENGTH_LONG).show();
                    }
                }


            } else {
                // A null response is treated the same as a failed one, using the same attempt
                // count.
                if (owner.frcAttempts == 1) {
                    FrcRetryTask task = new FrcRetryTask(owner, owner.getActivity(), true, message);
                    task.execute();
                    owner.frcAttempts++;
                } else if (owner.frcAttempts == 2) {
                    owner.stepTag = "CIF";
                    owner.showMessageDialog(message, true);
                    Toast.makeText(owner.getActivity(), "Fail in FRC", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // A handling error still moves on to CIF with a positive dialog, then logs the
            // exception.
            owner.stepTag = "CIF";
            owner.showMessageDialog(message, true);
            AppLogger.errorWithThrowable(e);
        }
    }
}
