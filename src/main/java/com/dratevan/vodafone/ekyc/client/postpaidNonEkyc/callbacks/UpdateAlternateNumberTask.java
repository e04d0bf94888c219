/*
 * Sends a new alternate number for server validation off the UI thread. On success it stores the
 * number, updates the label and the saved form JSON, and requests a fresh OTP on that number.
 * doInBackground and onPostExecute only forward to runInBackground and handleResponse. It writes
 * the fragment's package-private fields directly, so the fragment's views must still exist when
 * the result arrives.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceCallTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class UpdateAlternateNumberTask extends BaseProgressTask {

    Activity activity;
    Dialog dialog;
    String alternateNumber;
    final SubscriberConsentFragment fragment;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    /**
     * alternateNo is the untrimmed text from the dialog; it is the value shown in the label and
     * written into the form JSON.
     */
    public UpdateAlternateNumberTask(final SubscriberConsentFragment fragment, final Activity activity, final String alternateNo, final Dialog dialog) {
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
        this.alternateNumber = alternateNo;
        this.dialog = dialog;
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        try {
            // Refreshes the fragment's circle code and transaction id from secure preferences, so
            // this request and the later OTP calls use current values.
            fragment.circleCode = SecurePreferenceHelper.getSecureString(fragment.context, "circleCode");
            fragment.transactionId = SecurePreferenceHelper.getSecureString(fragment.context, "transactionId");
            JSONObject cafResponse = new JSONObject();
            JSONObject submitParams = new JSONObject();
            submitParams.put("circleCode", fragment.circleCode);
            submitParams.put("transactionId", fragment.transactionId);
            submitParams.put("alternateNumber", alternateNumber);
            submitParams.put("module", "postpaid");
            // Any exception, including one from this call, is logged and leaves the response null,
            // which handleResponse then skips.
            response = fragment.cafFacade.validateAlternateNumber(activity, submitParams, cafResponse);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(final Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String errorMessage;
                // A response without data counts as a failure, even when its success flag is set.
                String data = response.getData() != null ? response.getData().toString() : null;
                String message = response.getMessage();
                if (data != null) {
                    if (response.isSuccess()) {
                        // The preference holds the trimmed edit text, which buildGenerateParams
                        // and buildVerifyParams read back as otpGeneratedOnNumber.
                        SecurePreferenceHelper.saveSecureString(fragment.context, "subsciber_alternate_number_non_ekyc_postpaid", fragment.alternateNumberEdit.getText().toString().trim());
                        dialog.dismiss();
                        fragment.alternateNumberText.setText(alternateNumber);
                        // submitcafjson must parse as a JSON object; if it does not, the outer
                        // catch logs the error and the spinner and OTP steps below are skipped.
                        JSONObject obj = new JSONObject(SecurePreferenceHelper.getSecureString(fragment.context,"submitcafjson"));
                        try {
                            JSONArray formElementVOListArray = null;
                            JSONObject formElementVO = null;
                            if (obj.has("formElementVO")) {
                                formElementVO = obj.getJSONObject("formElementVO");
                                if (formElementVO.has("formElementVOList")) {
                                    formElementVOListArray = formElementVO.getJSONArray("formElementVOList");
                                }

                                if (formElementVOListArray != null) {
                                    for (int i = 0; i < formElementVOListArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) formElementVOListArray.get(i);

                                        JSONObject jsObj = jsonObject;
                                        // Only alternate-number entries with a different value are
                                        // replaced. The old entry is removed, a new one with
                                        // section id 26 and the new number is appended, and the
                                        // whole object is saved again. An entry that already holds
                                        // the number is left alone.
                                        if (jsObj.getString("frmElmtCntrlName").equalsIgnoreCase("itrAlternateNumber") && !jsObj.getString("valueText").equals(alternateNumber)) {
                                            formElementVOListArray.remove(jsonObject);
                                            FormSectionData addtnlAlternateNmbrs = new FormSectionData();
                                            addtnlAlternateNmbrs.setValueText(alternateNumber);
                                            addtnlAlternateNmbrs.setFrmElmtCntrlName("itrAlternateNumber");
                                            addtnlAlternateNmbrs.setSectionId("26");
                                            formElementVOListArray.put(addtnlAlternateNmbrs.getRequest());
                                            SecurePreferenceHelper.saveSecureString(fragment.context, "submitcafjson", obj.toString());
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Errors in the form JSON are logged without stopping the spinner and
                            // OTP steps that follow.
                            AppLogger.errorWithThrowable(e);
                        }

                        // Only here does the relationship spinner become visible, once a number is
                        // confirmed and only when DKYC is live.
                        if (fragment.isDkycLive) {
                            fragment.relationSpinner.setVisibility(View.VISIBLE);
                        } else {
                            fragment.relationSpinner.setVisibility(View.GONE);
                        }
                        // Set before the request, so that handleGenerateResponse shows the server
                        // message for this OTP.
                        fragment.generateAfterCaf = true;
                        // Uses the same identifier string the fragment uses for its own generate
                        // requests.
                        ServiceCallTask secondOtpTask = new ServiceCallTask(fragment.getActivity(), true, "generateNonEkycOtp", fragment, fragment.prepaidFacade, "GENERATE_IDENTEFIER", fragment.buildGenerateParams());
                        secondOtpTask.execute();
                    } else {
                        errorMessage = message;
                        // With an empty identifier, VerifyDialogCallback does nothing on OK, so
                        // the change dialog stays open for another try.
                        fragment.showMessageDialog(errorMessage, false, "");
                    }
                } else {
                    errorMessage = message;
                    fragment.showMessageDialog(errorMessage, false, "");
                }
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }

    }

}
