/*
 * Runs the subscriber lookup and turns its reply into the arguments and dialog that lead to the
 * OTP screen. The request comes from fragment.buildSubscriberRequest through the facade's
 * sendRequest. On success, the first reply element fills fragment.arguments, and OtpCallback later
 * hands that bundle to PreToPostOtpFragment.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Activity;
import android.os.Bundle;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

class GenerateOtpTask extends BaseProgressTask {
    final GenerateOtpFragment fragment;
    private Activity activity;

    public GenerateOtpTask(GenerateOtpFragment fragment, Activity activity, boolean showDialog) {
        super(activity, showDialog);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // buildSubscriberRequest runs inside runInBackground, so the request reflects the field
        // values when the task runs, and its new transactionId is saved then.
        return fragment.preToPostFacade.sendRequest(activity, fragment.buildSubscriberRequest());
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {

                // A null message or data throws here and falls to the outer catch, which still
                // clears requestInProgress; no dialog is shown in that case.
                String respMsg = response.getMessage().toString();
                String respPayload = response.getData().toString();

                if (response.isSuccess()) {

                    if (respPayload != null) {
                        try {

                            // arguments is replaced before parsing, so a payload that fails to
                            // parse still leaves an empty bundle, and the success dialog below
                            // still leads to the OTP screen.
                            fragment.arguments = new Bundle();

                            JSONArray objData = new JSONArray(respPayload);

                            // Only the first element of the array is read; msisdn, circleCode,
                            // msisdnType and otpId are copied under pretopost keys when present
                            // and non-empty.
                            if (objData.length() > 0) {

                                JSONObject objDataDetail = objData.getJSONObject(0);

                                if (objDataDetail.has("msisdn")) {
                                    String msisdn = objDataDetail.getString("msisdn");

                                    if (msisdn != null && !(msisdn.isEmpty())) {
                                        fragment.arguments.putString("pretopostMSISDN", msisdn);
                                    }

                                }

                                if (objDataDetail.has("circleCode")) {
                                    String circleId = objDataDetail.getString("circleCode");

                                    if (circleId != null && !(circleId.isEmpty())) {
                                        fragment.arguments.putString("pretopostCircleID", circleId);
                                    }
                                }

                                if (objDataDetail.has("msisdnType")) {
                                    String msisdnType = objDataDetail.getString("msisdnType");

                                    if (msisdnType != null && !(msisdnType.isEmpty())) {
                                        fragment.arguments.putString("pretopostMSISDNType", msisdnType);
                                    }
                                }

                                if (objDataDetail.has("otpId")) {
                                    String otpId = objDataDetail.getString("otpId");

                                    if (otpId != null && !(otpId.isEmpty())) {
                                        fragment.arguments.putString("pretopostOtpId", otpId);
                                    }
                                }

                            }

                            // Stores the customer number field text, not the alternate number the
                            // lookup may have used; this step is skipped if parsing threw above.
                            fragment.arguments.putString("pretopostverifyMSISDN", fragment.mobileNumberField.getText().toString());


                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }

                        fragment.showDialog(respMsg, true);
                    }

                } else {
                    // A failed lookup shows its message with verifyOtp false, so OK stays on this
                    // screen.
                    fragment.showDialog(respMsg, false);
                }
            }

            fragment.requestInProgress = false;
        } catch (Exception e) {
            fragment.requestInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
