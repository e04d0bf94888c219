package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

/**
 * Checks an OTP and updates the screen. On a retailer delete-consent OTP it goes straight on to
 * the delete request.
 */
class VerifyOtpTask
        extends BaseProgressTask {
    private Response response;
    final NewActivityManageAgents agents;
    private String userType;
    private String action;
    private Activity activity;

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
        // The cast needs the task to be executed with a Void array, or it throws
        // ClassCastException.
        return runInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse((Response) result);
    }

    @Override
    protected Response runInBackground(Void ... voidArray) {
        this.response = this.agents.manageAgentsFacade.verifyOtp(this.activity, "verifyNonEkycOtp", this.agents.buildVerifyRequest(this.userType, this.action));
        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String message = response.getMessage().toString();
                String data = response.getData().toString();
                if (response.isSuccess()) {
                    if (data != null) {
                        this.agents.agentOtpButton.setVisibility(0);
                        // Once the agent OTP is verified, the button becomes a non-clickable
                        // status label so it cannot be sent again.
                        if (this.userType.equalsIgnoreCase("Agent")) {
                            this.agents.sendOtpButton.setEnabled(false);
                            this.agents.submitOtpButton.setEnabled(false);
                            this.agents.agentOtpButton.setVisibility(0);
                            this.agents.agentOtpButton.setText((CharSequence)"Agent OTP Verified");
                            this.agents.agentOtpButton.setClickable(false);
                        } else if (this.userType.equalsIgnoreCase("Retailer")) {
                            if (this.action.equalsIgnoreCase("verifyOtpDeleteAgent")) {
                                // The activity is passed as both the owner and the Activity. The
                                // follow-up task shows its own progress and result.
                                AgentAddTask agentAddTask = new AgentAddTask(this.agents, this.agents, true, "Delete");
                                Void[] voidArray = new Void[]{};
                                agentAddTask.execute(voidArray);
                            } else {
                                this.agents.sendOtpButton.setEnabled(false);
                                this.agents.submitOtpButton.setEnabled(false);
                                this.agents.agentOtpLayout.setVisibility(8);
                                this.agents.otpInfoLayout.setVisibility(8);
                                this.agents.agentOtpButton.setText((CharSequence)"Agent OTP Verified successfully");
                                this.agents.agentOtpButton.setClickable(false);
                                this.agents.resendOtpButton.setVisibility(0);
                                this.agents.resendOtpButton.setClickable(false);
                                this.agents.verifyRetailerOtpButton.setVisibility(8);
                            }
                        }
                        // Left out for delete consent, so the user gets only one message, the one
                        // from AgentAddTask.
                        if (!this.action.equalsIgnoreCase("verifyOtpDeleteAgent")) {
                            NewActivityManageAgents.showResultMessage(this.agents, message, true);
                        }
                    }
                } else {
                    // Unlike the other tasks, this passes userType to the failure handler rather
                    // than an empty string.
                    NewActivityManageAgents.handleFailureResponse(this.agents, data, response, this.userType);
                }
            }
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e, new String[0]);
        }
    }

}
