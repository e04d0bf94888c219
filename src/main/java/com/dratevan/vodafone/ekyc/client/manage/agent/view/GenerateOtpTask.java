/*
 * Requests an OTP from the service in the background and, on success, rearranges the manage-agents
 * OTP panel for whoever must enter the OTP. runInBackground builds the request with
 * buildOtpRequest for the stored user type and sends it as "generateNonEkycOtp". onPostExecute
 * hands the response to handleResponse on the UI thread. A "Retailer" type either opens the
 * delete-agent entry, for action "genOtpDeleteAgent", or shows the retailer OTP layout. An "Agent"
 * type shows the agent verify controls, and any other type changes no views. The OtpId from the
 * response is then stored in the screen's otpId field.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class GenerateOtpTask
        extends BaseProgressTask {
    private Response response;
    final NewActivityManageAgents agents;
    private String userType;
    private String action;
    private Activity activity;

    /**
     * userType selects both the request and the panel layout; action is consulted only in the
     * retailer branch.
     */
    public GenerateOtpTask(NewActivityManageAgents activityManageAgents, Activity activity, boolean showProgress, String userType, String action) {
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
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void ... voidArray) {
        this.response = this.agents.manageAgentsService.sendValidationRequest(this.activity, "generateNonEkycOtp", this.agents.buildOtpRequest(this.userType));
        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData() != null ? response.getData().toString() : null;
            String message = response.getMessage().toString();
            if (data != null) {
                if (response.isSuccess()) {
                    if (this.userType.equalsIgnoreCase("Retailer")) {
                        if (this.action.equalsIgnoreCase("genOtpDeleteAgent")) {
                            // The delete-agent flow only opens the delete OTP entry and clears it.
                            this.agents.aadharView.setVisibility(View.VISIBLE);
                            this.agents.aadhaarFirstPart.setText("");
                            this.agents.enterAadharView.setVisibility(View.GONE);
                            this.agents.skipView.setVisibility(View.GONE);
                        } else {
                            // Retailer layout: the OTP field is cleared, the agent OTP button and
                            // resend link are shown, the verify button is hidden and the send-OTP
                            // card is disabled.
                            this.agents.otpField.setText("");
                            this.agents.agentOtpListButton.setVisibility(View.VISIBLE);
                            this.agents.resendOtpView.setVisibility(View.VISIBLE);
                            this.agents.otpVerifyButton.setVisibility(View.GONE);
                            this.agents.dialogPhonePanel.setVisibility(View.VISIBLE);
                            this.agents.otpField.setHint("Enter Retailer\u2019s OTP");
                            this.agents.sendOtpCard.setEnabled(false);
                            this.agents.sendOtpCard.setEnabled(false);
                            this.agents.aadharView.setVisibility(View.GONE);
                        }
                    } else if (this.userType.equalsIgnoreCase("Agent")) {
                        // Agent layout: unlike the retailer one, the verify button and the OTP
                        // button row are shown and the agent OTP button is hidden.
                        this.agents.agentOtpListButton.setVisibility(View.GONE);
                        this.agents.otpVerifyButton.setVisibility(View.VISIBLE);
                        this.agents.otpButtonsLayout.setVisibility(View.VISIBLE);
                        this.agents.dialogPhonePanel.setVisibility(View.VISIBLE);
                        this.agents.otpField.setText("");
                        this.agents.otpField.setHint("Enter Agent\u2019s OTP");
                        this.agents.sendOtpCard.setEnabled(false);
                        this.agents.sendOtpCard.setEnabled(false);
                        this.agents.aadharView.setVisibility(View.GONE);
                    }
                    // Only this exact wording, compared case-insensitively and ending with the
                    // retailer eTOP number, is rewritten. With number N it becomes "An OTP has
                    // been sent on N for retailer consent"; other messages are shown as sent.
                    if (message.equalsIgnoreCase("OTP is send to your eTOP number " + this.agents.retailerEtopNo)) {
                        message = "An OTP has been sent on " + this.agents.retailerEtopNo + " for retailer consent";
                    }
                    this.agents.showAgentActionResult(message, response.isSuccess());
                    try {
                        // The message has already been shown at this point. If parsing fails, the
                        // error is only logged and otpId keeps its previous value.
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
                    // Failures are tracked under "Add Agent Status", as in the other OTP tasks,
                    // and then passed to handleUpdateResponse.
                    this.agents.errorReporter.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                    this.agents.handleUpdateResponse(data, response);
                }
            } else {
                // With no data, the message is shown with the response's own success flag.
                this.agents.showAgentActionResult(message, response.isSuccess());
            }
        }
    }

}
