package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;

/**
 * Requests an OTP for a retailer or agent, then switches the OTP screen into the matching verify
 * state. userType and action must be non-null, because handleResponse has no outer catch.
 */
public class GenerateOtpTask
        extends BaseProgressTask {
    private Response response;
    final NewActivityManageAgents agents;
    private String userType;
    private String action;
    private Activity activity;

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
        // The request is built on the background thread from the activity's state at that moment.
        this.response = this.agents.manageAgentsFacade.sendValidationRequest(this.activity, "generateNonEkycOtp", this.agents.buildOtpRequest(this.userType));
        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData().toString();
            String message = response.getMessage().toString();
            if (data != null) {
                if (response.isSuccess()) {
                    // userType and action are matched ignoring case. A userType other than
                    // Retailer or Agent changes no views, but the message is still shown and the
                    // OTP id is still read.
                    if (this.userType.equalsIgnoreCase("Retailer")) {
                        if (this.action.equalsIgnoreCase("genOtpDeleteAgent")) {
                            // 0 is View.VISIBLE and 8 is View.GONE. The delete-agent flow only
                            // opens the delete OTP entry and clears it.
                            this.agents.deleteOtpLayout.setVisibility(0);
                            this.agents.deleteOtpInput.setText((CharSequence)"");
                            this.agents.deleteOtpLabel.setVisibility(8);
                            this.agents.deleteAgentNote.setVisibility(8);
                        } else {
                            this.agents.otpInput.setText((CharSequence)"");
                            this.agents.agentOtpButton.setVisibility(0);
                            this.agents.verifyRetailerOtpButton.setVisibility(0);
                            this.agents.verifyOtpButton.setVisibility(8);
                            this.agents.otpInfoLayout.setVisibility(0);
                            this.agents.otpInput.setHint((CharSequence)"Enter Retailer\u2019s OTP");
                            this.agents.sendOtpButton.setEnabled(false);
                            this.agents.submitOtpButton.setEnabled(false);
                            this.agents.deleteOtpLayout.setVisibility(8);
                        }
                    } else if (this.userType.equalsIgnoreCase("Agent")) {
                        this.agents.agentOtpButton.setVisibility(8);
                        this.agents.verifyOtpButton.setVisibility(0);
                        this.agents.agentOtpLayout.setVisibility(0);
                        this.agents.otpInfoLayout.setVisibility(0);
                        this.agents.otpInput.setText((CharSequence)"");
                        this.agents.otpInput.setHint((CharSequence)"Enter Agent\u2019s OTP");
                        this.agents.sendOtpButton.setEnabled(false);
                        this.agents.submitOtpButton.setEnabled(false);
                        this.agents.deleteOtpLayout.setVisibility(8);
                    }
                    // Rewritten only on an exact, case-insensitive match that includes the eTOP
                    // number. Any other server text is shown unchanged.
                    if (message.equalsIgnoreCase("OTP is send to your eTOP number " + this.agents.retailerEtopNo)) {
                        message = "An OTP has been sent on " + this.agents.retailerEtopNo + " for retailer consent";
                    }
                    NewActivityManageAgents.showResultMessage(this.agents, message, response.isSuccess());
                    // Parsed after the message is shown. If parsing fails, otpId keeps its earlier
                    // value and the user still sees success.
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        this.agents.otpId = jsonArray.getJSONObject(0).getString("OtpId");
                    }
                    catch (JSONException e) {
                        this.agents.eventTracker.logException(e);
                        AppLogger.errorWithThrowable(e, new String[0]);
                        AppLogger.error(new String[]{NewActivityManageAgents.TAG + e});
                    }
                    catch (Exception e) {
                        AppLogger.errorWithThrowable(e, new String[0]);
                    }
                } else {
                    // The event is logged under "Add Agent Status" whatever the OTP flow.
                    this.agents.eventTracker.logEvent("Non Activation Event Status", "Add Agent Status", message);
                    NewActivityManageAgents.handleFailureResponse(this.agents, data, response, "");
                }
            } else {
                NewActivityManageAgents.showResultMessage(this.agents, message, response.isSuccess());
            }
        }
    }

}
