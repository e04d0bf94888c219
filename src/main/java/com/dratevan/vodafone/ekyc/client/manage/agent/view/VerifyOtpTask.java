/*
 * Verifies the entered OTP with the service in the background and moves the manage-agents flow on
 * according to user type and action. runInBackground sends buildVerifyOtpRequest as
 * "verifyNonEkycOtp" through sendStateRequest, and handleResponse processes the result on the UI
 * thread. An agent verification marks the agent OTP button as verified. A retailer verification
 * either starts an AgentAddTask with type "Delete", for action "verifyOtpDeleteAgent", or
 * collapses the OTP panel. Failures go to the screen's handleUpdateResponse.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class VerifyOtpTask
        extends BaseProgressTask {
    private Response response;
    final NewActivityManageAgents agents;
    private String userType;
    private String action;
    private Activity activity;

    /**
     * userType and action are read only in handleResponse; buildVerifyOtpRequest takes no
     * arguments, so agents and retailers send the same request.
     */
    public VerifyOtpTask(NewActivityManageAgents activityManageAgents, Activity activity, boolean showProgress, String userType, String action) {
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
        this.response = this.agents.manageAgentsService.sendStateRequest(this.activity, "verifyNonEkycOtp", this.agents.buildVerifyOtpRequest());
        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // Message and data are both converted up front; an exception from either
                // conversion lands in the outer catch and is only logged.
                String message = response.getMessage().toString();
                String data = response.getData().toString();
                if (response.isSuccess()) {
                    if (data != null) {
                        this.agents.agentOtpListButton.setVisibility(View.VISIBLE);
                        if (this.userType.equalsIgnoreCase("Agent")) {
                            this.agents.sendOtpCard.setEnabled(false);
                            this.agents.sendOtpCard.setEnabled(false);
                            // Agent: the button is relabelled and made non-clickable, so it cannot
                            // start another verification.
                            this.agents.agentOtpListButton.setVisibility(View.VISIBLE);
                            this.agents.agentOtpListButton.setText("Agent OTP Verified");
                            this.agents.agentOtpListButton.setClickable(false);
                        } else if (this.userType.equalsIgnoreCase("Retailer")) {
                            if (this.action.equalsIgnoreCase("verifyOtpDeleteAgent")) {
                                // The screen serves as both the owner and the Activity here. The
                                // chained task reports its own result, which is why the message
                                // check below skips this action.
                                AgentAddTask agentAddTask = new AgentAddTask(this.agents, this.agents, true, "Delete");
                                Void[] voidArray = new Void[]{};
                                agentAddTask.execute(voidArray);
                            } else {
                                this.agents.sendOtpCard.setEnabled(false);
                                this.agents.sendOtpCard.setEnabled(false);
                                this.agents.otpButtonsLayout.setVisibility(View.GONE);
                                this.agents.dialogPhonePanel.setVisibility(View.GONE);
                                this.agents.agentOtpListButton.setText("Agent OTP Verified successfully");
                                this.agents.agentOtpListButton.setClickable(false);
                                // The resend link is made visible and non-clickable, then hidden,
                                // so it ends up hidden.
                                this.agents.resendOtpView.setVisibility(View.VISIBLE);
                                this.agents.resendOtpView.setClickable(false);
                                this.agents.resendOtpView.setVisibility(View.GONE);
                            }
                        }
                        if (!this.action.equalsIgnoreCase("verifyOtpDeleteAgent")) {
                            this.agents.showAgentActionResult(message, true);
                        }
                    }
                } else {
                    // Unlike the generate and resend tasks, no failure event is tracked; the data
                    // goes straight to handleUpdateResponse.
                    this.agents.handleUpdateResponse(data, response);
                }
            }
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
