/*
 * Submits CAF validation for PostPaidCafValidationFragment and reports the outcome through the
 * fragment's confirm dialog. runInBackground passes the given params, plus an extra object holding
 * the plan name and the retailer's stored etop number, to the fragment's CAF facade. Any exception
 * there is logged and gives a null response. handleResponse turns the response into a dialog
 * flagged true on success and false on failure, then clears the fragment's validationInProgress
 * flag.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

public class ValidateCafTask extends BaseProgressTask {
    final PostPaidCafValidationFragment fragment;
    JSONObject params;
    String planName;

    public ValidateCafTask(PostPaidCafValidationFragment fragment, Activity activity, JSONObject params, boolean isShowProgress, String planName) {
        super(activity, isShowProgress);
        this.fragment = fragment;
        this.params = params;
        this.planName = planName;
    }

    @Override
    protected Response runInBackground(Void... paramVarArgs) {
        Response responseValidate = null;
        try {
            // The extras go alongside params rather than inside them: planName from the
            // constructor and retailerEtopNo from secure preferences.
            JSONObject xtraParamNewVal = new JSONObject();
            xtraParamNewVal.put("planName", planName);
            xtraParamNewVal.put("etopNumber", SecurePreferenceHelper.getSecureString(fragment.context, "retailerEtopNo"));
            responseValidate = fragment.cafFacade.validateCaf(fragment.context, params, xtraParamNewVal);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return responseValidate;
    }

    @Override
    protected void handleResponse(Response vlidateCafResponse) {
        try {
            super.handleResponse(vlidateCafResponse);
            try {
                if (vlidateCafResponse != null) {
                    String message = vlidateCafResponse.getMessage();

                    // Success shows the server message when present; only the built-in success
                    // text is also tracked as a ValidateCafSuccess event.
                    if (vlidateCafResponse.isSuccess()) {
                        if (message != null && !message.equalsIgnoreCase("")) {
                            fragment.showConfirmDialog(message, true);
                        } else {
                            fragment.errorHandler.trackStatusEvent("ValidateCafSuccess", "Validate CAF submitted successfully.");
                            fragment.showConfirmDialog("Validate CAF submitted successfully.", true);
                        }

                    } else {
                        // If the failure message is null, toString throws and the inner catch
                        // shows the generic failure dialog without tracking an event.
                        String failureReason = vlidateCafResponse.getMessage().toString();
                        fragment.errorHandler.trackStatusEvent("ValidateCafFailure", failureReason);
                        if (failureReason != null && !failureReason.equalsIgnoreCase("")) {
                            fragment.showConfirmDialog(failureReason, false);
                        } else {
                            fragment.showConfirmDialog("Validate CAF submition failed.", false);
                        }
                    }

                } else {
                    // A null response, for example after an exception in runInBackground, shows a
                    // failure dialog.
                    fragment.showConfirmDialog("Validate CAF submition failed.!", false);
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                fragment.showConfirmDialog("Validate CAF submition failed.", false);
            }

            // Reset after every dialog and in the outer catch, so another validation can start.
            fragment.validationInProgress = false;
        } catch (Exception e) {
            fragment.validationInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }
}
