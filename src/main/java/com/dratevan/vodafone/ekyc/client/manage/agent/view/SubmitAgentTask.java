/*
 * Submits the add or update of a non-eKYC agent and applies the outcome locally. The background
 * step posts the request that the activity builds for the given mode under "nonEKYCManageAgnet".
 * On success the result step builds a fresh AgentInfo from the activity's name, OTP mobile number
 * and rights fields. It adds that agent under the server-assigned id (Add) or stores it over the
 * selected agent (Update), then refreshes the list. For Add it then either starts a photo upload
 * or shows the added-agent message, and a failed reply goes to the activity's
 * handleUpdateResponse.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class SubmitAgentTask extends BaseProgressTask {
    private Response response;
    final NewActivityManageAgents agents;
    private String mode = "";

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void... params) {

        Response response = null;

        // buildAgentRequest(mode) runs in the background step and reads the activity's fields as
        // they are at that moment.
        response = agents.manageAgentsService.sendLookupRequest(activity, "nonEKYCManageAgnet", agents.buildAgentRequest(mode));
        this.response = response;
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);
            if (result != null) {
                // A null message throws here. The outer catch only logs it and shows no dialog.
                String data = result.getData() != null ? result.getData().toString() : null;
                String message = result.getMessage().toString();
                if (data != null) {
                    if (result.isSuccess()) {
                        try {
                            // The reply data must parse as a JSON array. A parse failure is logged
                            // in the JSONException catch and no dialog is shown.
                            JSONArray jsonArray = new JSONArray(data);

                            String agent_id = "";

                            // Only Add reads "agentID" from the first array element, so agent_id
                            // stays empty for Update.
                            if (mode.equalsIgnoreCase("Add")) {
                                JSONObject obj = jsonArray.getJSONObject(0);
                                agent_id = obj.getString("agentID");
                            }

                            // A new AgentInfo replaces agents.agentModel for every mode that
                            // reaches this point, but only Add and Update fill it and store it.
                            agents.agentModel = new AgentInfo();

                            if (mode.equalsIgnoreCase("Add") || mode.equalsIgnoreCase("Update")) {
                                agents.agentModel.setAgentName(agents.agentFullName);
                                agents.agentModel.setAgentMobileNo(agents.otpMobileNumber);

                                // Save the rights details
                                agents.agentModel.setAgentPrepaidRights(agents.actRights);
                                agents.agentModel.setAgentMNPRights(agents.rchRights);
                                agents.agentModel.setAgentSimexRights(agents.simexRights);
                                agents.agentModel.setAgentRechargeRights(agents.rchFlag);
                                agents.agentModel.setIsRightsAvailable("Y");

                                if (mode.equalsIgnoreCase("Add")) {
                                    agents.agentModel.setAgentCode(agent_id);
                                    // extraCode keeps the new id so that the photo upload below
                                    // can send it.
                                    agents.extraCode = agent_id;
                                    agents.manageAgentsService.addMnpDetails(agents.agentModel);

                                } else {
                                    agents.agentModel.setAgentCode(agents.selectedAgentId);
                                    agents.manageAgentsService.putMnpDetails(agents.selectedAgentId, agents.agentModel);
                                }

                                agents.resetTicks();
                                agents.refreshAgentList();
                            }

                            // Upload the agent photo for a newly added agent
                            if (mode.equalsIgnoreCase("Add")) {

                                // When photo data was captured, this task shows no dialog itself.
                                // The upload task runs with skipProfileUpdate true and source
                                // "fromAddProcess", and it shows the combined added-agent message.
                                if (agents.leftEyePhotoData != null && !agents.leftEyePhotoData.equals("")) {
                                    new UploadPhotoTask(agents, agents, true, agents.otpMobileNumber, agents.extraCode, agents.leftEyePhotoData, true, "fromAddProcess").execute();

                                } else {
                                    // Only this exact server text, compared ignoring case, is
                                    // replaced by the localised added-agent message; any other
                                    // message is shown as received.
                                    if (message.equalsIgnoreCase("Agent added successfully.")) {
                                        message = agents.getResources().getString(R.string.agent_added_successfully_NonEkyc_new);
                                    }

                                    agents.showAgentActionResult(message, result.isSuccess());
                                }
                            } else {
                                // Update, and any mode other than Add, ends with the server
                                // message and the reply's success flag.
                                agents.showAgentActionResult(message, result.isSuccess());
                            }

                        } catch (JSONException e) {
                            agents.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                            AppLogger.error(NewActivityManageAgents.logTag + e);
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {
                        // The failure is tracked with the raw server message before the activity
                        // handles the data.
                        agents.errorReporter.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                        agents.handleUpdateResponse(data, result);
                    }
                } else {
                    // With no data the message is shown using isSuccess as the flag, and nothing
                    // is stored.
                    agents.showAgentActionResult(message, result.isSuccess());
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    private Activity activity;

    public SubmitAgentTask(NewActivityManageAgents agents, Activity activity, boolean showProgressDialog, String mode) {
        super(activity, showProgressDialog);
        this.agents = agents;
        this.activity = activity;
        this.mode = mode;
    }
}
