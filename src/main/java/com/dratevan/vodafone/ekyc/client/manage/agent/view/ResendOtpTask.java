/*
 * Asks the service to resend an OTP in the background and, on success, resets the manage-agents
 * OTP panel for the retailer or agent much as the generate step does. runInBackground builds the
 * request with buildEntityOtpRequest and sends it through sendPinRequest as "resendNonEkycOtp".
 * handleResponse then runs on the UI thread from onPostExecute. When the data parses, the new
 * OtpId overwrites the screen's otpId. Failures that carry data go to handleUpdateResponse, and
 * responses without data only show their message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class ResendOtpTask
        extends BaseProgressTask {
    /**
     * Holds the response from runInBackground; handleResponse uses its argument instead.
     */
    private Response result;
    final NewActivityManageAgents agents;
    private String userType;
    /**
     * Unlike userType, this field is package-visible. "resendOtpDeleteAgent" selects the
     * delete-agent layout for retailers.
     */
    String action;
    private Activity activity;

    public ResendOtpTask(NewActivityManageAgents activityManageAgents, Activity activity, boolean showProgress, String userType, String action) {
        super(activity, showProgress);
        this.agents = activityManageAgents;
        this.userType = "";
        this.action = "";
        this.activity = activity;
        this.userType = userType;
        this.action = action;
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
    protected Response runInBackground(Void ... voidArray) {
        this.result = this.agents.manageAgentsService.sendPinRequest(this.activity, "resendNonEkycOtp", this.agents.buildEntityOtpRequest(this.userType));
        return this.result;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            String message;
            String data;
            super.handleResponse(response);
            // Any exception from here on, including from the screen callbacks, is caught by the
            // outer try and only logged.
            if (response != null) {
                data = response.getData() != null ? response.getData().toString() : null;
                message = response.getMessage().toString();
                if (data != null) {
                    if (response.isSuccess()) {
                        if (this.userType.equalsIgnoreCase("Retailer")) {
                            // The delete-agent resend shows the Aadhaar entry. Unlike
                            // GenerateOtpTask, it leaves the first Aadhaar field's text as it is.
                            if (this.action.equalsIgnoreCase("resendOtpDeleteAgent")) {
                                this.agents.aadharView.setVisibility(View.VISIBLE);
                                this.agents.enterAadharView.setVisibility(View.GONE);
                                this.agents.skipView.setVisibility(View.GONE);
                            } else {
                                // Retailer layout: the OTP field is cleared and given the retailer
                                // hint, the agent OTP button and resend link are shown, the verify
                                // button is hidden and the send card is disabled.
                                this.agents.otpField.setText("");
                                this.agents.otpField.setHint("Enter Retailer\u2019s OTP");
                                this.agents.agentOtpListButton.setVisibility(View.VISIBLE);
                                this.agents.resendOtpView.setVisibility(View.VISIBLE);
                                this.agents.otpVerifyButton.setVisibility(View.GONE);
                                this.agents.dialogPhonePanel.setVisibility(View.VISIBLE);
                                this.agents.sendOtpCard.setEnabled(false);
                                this.agents.sendOtpCard.setEnabled(false);
                                this.agents.aadharView.setVisibility(View.GONE);
                            }
                        } else if (this.userType.equalsIgnoreCase("Agent")) {
                            // Agent layout: the OTP field keeps its text and only its hint
                            // changes, whereas the generate step clears it.
                            this.agents.agentOtpListButton.setVisibility(View.GONE);
                            this.agents.otpVerifyButton.setVisibility(View.VISIBLE);
                            this.agents.otpButtonsLayout.setVisibility(View.VISIBLE);
                            this.agents.dialogPhonePanel.setVisibility(View.VISIBLE);
                            this.agents.otpField.setHint("Enter Agent\u2019s OTP");
                            this.agents.sendOtpCard.setEnabled(false);
                            this.agents.sendOtpCard.setEnabled(false);
                            this.agents.aadharView.setVisibility(View.GONE);
                        }
                        // Only this exact wording plus the retailer eTOP number, compared
                        // case-insensitively, is rewritten. With number N it becomes "An OTP has
                        // been sent on N for retailer consent".
                        if (message.equalsIgnoreCase("OTP is send to your eTOP number " + this.agents.retailerEtopNo)) {
                            message = "An OTP has been sent on " + this.agents.retailerEtopNo + " for retailer consent";
                        }
                        this.agents.showAgentActionResult(message, response.isSuccess());
                        try {
                            // Parsed after the message is shown. On failure, the error is logged
                            // and otpId keeps the value from the earlier request.
                            JSONArray jsonArray = new JSONArray(data);
                            this.agents.otpId = jsonArray.getJSONObject(0).getString("OtpId");
                        }
                        catch (JSONException e) {
                            this.agents.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                            AppLogger.error(NewActivityManageAgents.logTag + e);
                        }
                        catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {
                        // Failures are tracked under "Add Agent Status" and the data is handed to
                        // the screen's handleUpdateResponse.
                        this.agents.errorReporter.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                        this.agents.handleUpdateResponse(data, response);
                    }
                } else {
                    // With no data, the message is shown with the response's own success flag.
                    this.agents.showAgentActionResult(message, response.isSuccess());
                }
            }
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
