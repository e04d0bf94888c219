/*
 * Sends the owner's customer contract request and, on a successful response with data, chooses
 * between going straight to the "CIF" step and first running an FrcRetryTask. The choice uses the
 * owner's frcMandatory, prepaidNeo and nonMandatoryFr fields, the type of the hosting activity,
 * and a stored secure boolean. After that choice it asks the owner's offer store to update the
 * customer special recharge. A failed response shows its message in a negative dialog. Any
 * exception thrown while handling is logged rather than passed on.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class CircleCheckTask extends BaseProgressTask {
    final RetailerConsentNonEkycFragment owner;
    private Response response;
    private Activity activity;

    public CircleCheckTask(RetailerConsentNonEkycFragment owner, Activity activity, boolean isForeground) {
        super(activity, isForeground);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {


        // Uses the fragment's activity for the request rather than the activity stored in the
        // constructor.
        response = owner.formRequestService.sendSimpleRequest(owner.getActivity(), owner.customerContract.getRequest());

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String message = response.getMessage().toString();
                // data is null when the response carries no data; a successful response without
                // data then does nothing, not even the recharge update below.
                String data = response.getData() != null ? response.getData().toString() : null;
                if (response.isSuccess()) {
                    if (data != null) {
                        // && binds tighter than ||, so this is: FRC not mandatory, or prepaidNeo is
                        // non-null and non-empty.
                        if ((!owner.frcMandatory) || (owner.prepaidNeo != null) && (!owner.prepaidNeo.isEmpty())) {
                            owner.stepTag = "CIF";
                            owner.showMessageDialog(message, true);
                        } else {
                            // FRC can only run when the host is MainPrepaidNonEkycActivity; any
                            // other host goes straight to the CIF dialog.
                            if (owner.getActivity() instanceof MainPrepaidNonEkycActivity) {
                                if (owner.nonMandatoryFr) {
                                    // In non-mandatory FRC circles, FRC runs only when this stored
                                    // flag is true. Other circles always run it.
                                    boolean isCircleChecked = Boolean.valueOf(SecurePreferenceHelper.getSecureBoolean(owner.getActivity(), "jandk_ane_circle_is"));

                                    if (isCircleChecked) {
                                        // The success message is handed to the FrcRetryTask so
                                        // that it can show the same dialog once FRC ends.
                                        FrcRetryTask task = new FrcRetryTask(owner, owner.getActivity(), true, message);
                                        task.execute();
                                    } else {
                                        owner.stepTag = "CIF";
                                        owner.showMessageDialog(message, true);
                                    }
                                } else {
                                    FrcRetryTask task = new FrcRetryTask(owner, owner.getActivity(), true, message);
                                    task.execute();
                                }
                            } else {
                                owner.stepTag = "CIF";
                                owner.showMessageDialog(message, true);
                            }
                        }
                        // Runs after whichever branch was taken, including the one that only
                        // starts FrcRetryTask. Its own catch keeps a failure here from reaching
                        // the outer catch.
                        try {
                            owner.offerStore.updateCustomerSpecialRecharge();
                        } catch (Exception exception) {
                            AppLogger.error();
                        }
                    }
                } else {
                    // A failed response shows the server message as a negative dialog, and the
                    // recharge update is skipped.
                    owner.showMessageDialog(message, false);
                }

            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
