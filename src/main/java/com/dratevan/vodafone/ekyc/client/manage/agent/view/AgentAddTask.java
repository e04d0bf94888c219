/*
 * Sends an agent request to the service off the UI thread and applies the outcome to the
 * manage-agents screen. runInBackground builds the request with the screen's buildAgentRequest for
 * the stored user type and sends it as "nonEKYCManageAgnet" through sendLookupRequest.
 * onPostExecute then hands the response to handleResponse on the UI thread. On success with data,
 * a user type of "Add" records the returned agent locally before the message is shown. A failure
 * with data goes to the screen's handleUpdateResponse, and a response without data only shows its
 * message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class AgentAddTask
        extends BaseProgressTask {
    private Response response;
    /**
     * Screen whose service, model, fields and callbacks this task reads and changes; the task
     * keeps no views of its own.
     */
    final NewActivityManageAgents agents;
    private String userType;
    private Activity activity;

    /**
     * userType is matched case-insensitively against "Add" in handleResponse; VerifyOtpTask passes
     * "Delete", which skips the local save.
     */
    public AgentAddTask(NewActivityManageAgents activityManageAgents, Activity activity, boolean showProgress, String userType) {
        super(activity, showProgress);
        this.agents = activityManageAgents;
        this.userType = "";
        this.activity = activity;
        this.userType = userType;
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
        // The response is also kept in a field, but handleResponse works from the argument it is
        // given.
        this.response = this.agents.manageAgentsService.sendLookupRequest(this.activity, "nonEKYCManageAgnet", this.agents.buildAgentRequest(this.userType));
        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // Data and message become strings or stay null, so the branches below can tell a
                // response with no data from a failed one.
                String data = response.getData() != null ? response.getData().toString() : null;
                String message = response.getMessage() != null ? response.getMessage().toString() : null;
                if (data != null) {
                    if (response.isSuccess()) {
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            // Only the first array element is read. If parsing or either lookup
                            // throws, the catch blocks log it, and no result message is shown.
                            String agentId = jsonArray.getJSONObject(0).getString("agentID");
                            // Order matters: agentModel is filled in and saved before
                            // refreshAgentList, so the list shows the new agent.
                            if (this.userType.equalsIgnoreCase("Add")) {
                                this.agents.agentModel.setAgentName(this.agents.agentFullName);
                                this.agents.agentModel.setAgentCode(agentId);
                                this.agents.extraCode = agentId;
                                this.agents.agentModel.setAgentMobileNo(this.agents.otpMobileNumber);
                                this.agents.manageAgentsService.addMnpDetails(this.agents.agentModel);
                                this.agents.refreshAgentList();
                            }
                            // Runs for every user type, not only "Add", once the agent ID has been
                            // read.
                            this.agents.showAgentActionResult(message, response.isSuccess());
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
                        // Unsuccessful responses that carry data are tracked under "Add Agent
                        // Status", and the data is passed back to the screen to interpret.
                        this.agents.errorReporter.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                        this.agents.handleUpdateResponse(data, response);
                    }
                } else {
                    // With no data, the message is shown together with the response's own success
                    // flag.
                    this.agents.showAgentActionResult(message, response.isSuccess());
                }
            }
        }
        catch (Exception e) {
            // Any exception from the base handler or the screen callbacks is caught and logged
            // here instead of leaving onPostExecute.
            AppLogger.errorWithThrowable(e);
        }
    }

}
