/*
 * Submits a CAF for validation through the facade and reports the outcome on the verification
 * fragment. The caller passes in the request body, and runInBackground adds a query map with the
 * plan name and the retailer's etop number. On success the current time is stored and a success
 * dialog is shown. On failure or a null response an error dialog is shown and, unless the edit was
 * confirmed, the validate-and-submit fragment's static controllers enable the form fields again.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.me.JSONObject;

public class ValidateCafTask extends BaseProgressTask {

    JSONObject request;
    String planName;
    final PostpaidVerificationFragment host;

    public ValidateCafTask(PostpaidVerificationFragment host, Activity callerActivity, JSONObject request, boolean showLoader, String planName) {
        super(callerActivity, showLoader);
        this.host = host;
        this.request = request;
        this.planName = planName;
    }

    @Override
    protected Response runInBackground(Void ... params) {
        Response response = null;
        try {
            JSONObject queryParameterMapJson = new JSONObject();
            queryParameterMapJson.put("planName", planName);
            // etopNumber comes from the retailerEtopNo secure preference.
            queryParameterMapJson.put("etopNumber", SecurePreferenceHelper.getSecureString(host.context, "retailerEtopNo"));
            response = host.cafFacade.validateCaf(host.context, request, queryParameterMapJson);
        } catch (Exception e) {
            // Any exception leaves the response null, which is handled below as a failed
            // submission.
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);
            try {
                if (result != null) {
                    String message = result.getMessage();
                    if (result.isSuccess()) {
                        // The submit time is saved as text in day/month/year hour:minute:second
                        // form (24-hour clock, default time zone) under oneMinGapInRequest.
                        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String ONE_MIN_GAP = df.format(Calendar.getInstance().getTime());
                        SecurePreferenceHelper.saveSecureString(host.context, "oneMinGapInRequest", ONE_MIN_GAP);
                        AppLogger.debug("Log ONE_MIN_GAP" + ONE_MIN_GAP);
                        // The ValidateCafSuccess event is tracked only when the server sent no
                        // message; a non-empty message becomes the dialog text and is still shown
                        // as a success.
                        if (message == null || message.equalsIgnoreCase("")) {
                            host.errorHandler.trackStatusEvent("ValidateCafSuccess", "Validate CAF submitted successfully.");
                            host.showErrorDialog("Validate CAF submitted successfully.", true);
                        } else {
                            host.showErrorDialog(message, true);
                        }
                    } else {
                        String errorMessage = result.getMessage();
                        // The failure event is tracked with the raw message, even if it is null or
                        // empty, before the default text is used for the dialog.
                        host.errorHandler.trackStatusEvent("ValidateCafFailure", errorMessage);
                        if (errorMessage == null || errorMessage.equalsIgnoreCase("")) {
                            host.showErrorDialog("Validate CAF submition failed.", false);
                        } else {
                            host.showErrorDialog(errorMessage, false);
                        }
                        // Fields are unlocked only while the edit is not confirmed, so a confirmed
                        // form stays locked after a failure.
                        if (!PostpaidValidateAndSubmitCafFragment.isEditConfirmed()) {
                            PostpaidValidateAndSubmitCafFragment.getSubmitController().unlockFormFields(true);
                            PostpaidValidateAndSubmitCafFragment.getValidateController().setFieldsEnabled(true);
                        }
                    }
                } else {
                    host.showErrorDialog("Validate CAF submition failed.", false);
                    if (!PostpaidValidateAndSubmitCafFragment.isEditConfirmed()) {
                        PostpaidValidateAndSubmitCafFragment.getSubmitController().unlockFormFields(true);
                        PostpaidValidateAndSubmitCafFragment.getValidateController().setFieldsEnabled(true);
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                // A failure inside this handling shows the generic failure dialog but does not
                // unlock the fields.
                host.showErrorDialog("Validate CAF submition failed.", false);
            }
            // isSubmitting is reset here and again in the outer catch, so every path clears it.
            host.isSubmitting = false;
        } catch (Exception e) {
            host.isSubmitting = false;
            AppLogger.errorWithThrowable(e);
        }
    }

}
