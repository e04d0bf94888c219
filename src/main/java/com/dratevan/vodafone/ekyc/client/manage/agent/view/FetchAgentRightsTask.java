/*
 * Sends an agent's four rights values and mobile number under "agentRightsDetails" and then acts
 * according to the mode string. In "forUpdate" mode a successful reply copies the rights into the
 * selected agent, stores it, refreshes the list and shows the message. In "fromAddagentProcess"
 * mode a successful reply locks the rights checkboxes and starts an OTP request for the new agent.
 * A failed reply goes to the activity's handleUpdateResponse, and a reply without data shows its
 * message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

public class FetchAgentRightsTask extends BaseProgressTask {
    private Response response;
    final NewActivityManageAgents agents;
    private String prepaid = "";
    private String mnpPrepaid = "";
    private String recharge = "";
    private String simexPrepaid = "";
    private String agentMobile = "";
    private String mode = "";

    public FetchAgentRightsTask(NewActivityManageAgents agents, Activity activity, boolean showProgressDialog, String prepaid, String mnpPrepaid, String recharge, String simexPrepaid, String agentMobile, String mode) {
        super(activity, showProgressDialog);
        this.agents = agents;
        this.activity = activity;
        this.prepaid = prepaid;
        this.mnpPrepaid = mnpPrepaid;
        this.recharge = recharge;
        this.simexPrepaid = simexPrepaid;
        this.agentMobile = agentMobile;
        this.mode = mode;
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
    protected Response runInBackground(Void... params) {
        Response response = null;
        // The request body is built here from the rights values captured in the constructor, not
        // from the current state of the checkboxes.
        response = agents.manageAgentsService.sendCityRequest(activity, "agentRightsDetails", this.buildRightsParams(this.prepaid, this.mnpPrepaid, this.recharge, this.simexPrepaid, this.agentMobile));
        this.response = response;
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        super.handleResponse(result);
        if (result != null) {
            String data = result.getData() != null ? result.getData().toString() : null;
            String message = result.getMessage().toString();
            if (data != null) {
                if (result.isSuccess()) {
                    // Modes are compared ignoring case. A successful reply with any other mode
                    // produces no visible result.
                    if (this.mode.equalsIgnoreCase("forUpdate")) {
                        agents.editRightsLayout.setVisibility(View.GONE);
                        agents.rightsLayout.setVisibility(View.VISIBLE);
                        // The same rights setters as SubmitAgentTask, so both paths store the rights
                        // in the same fields.
                        agents.selectedAgent.setAgentPrepaidRights(this.prepaid);
                        agents.selectedAgent.setAgentMNPRights(this.mnpPrepaid);
                        agents.selectedAgent.setAgentSimexRights(this.simexPrepaid);
                        agents.selectedAgent.setAgentRechargeRights(this.recharge);
                        agents.selectedAgent.setIsRightsAvailable("Y");

                        // The updated agent is stored under selectedAgentId before the ticks are
                        // reset and the list is refreshed, so the list is rebuilt from the stored
                        // rights.
                        agents.manageAgentsService.putMnpDetails(agents.selectedAgentId, agents.selectedAgent);
                        agents.resetTicks();
                        agents.refreshAgentList();
                        agents.showAgentActionResult(message, result.isSuccess());
                    } else if (this.mode.equalsIgnoreCase("fromAddagentProcess")) {
                        // All four rights checkboxes are disabled before the OTP request starts,
                        // so the rights sent here cannot be changed while the OTP step runs.
                        agents.actRightsCheck.setEnabled(false);
                        agents.simexRightsCheck.setEnabled(false);
                        agents.allRightsCheck.setEnabled(false);
                        agents.rchRightsCheck.setEnabled(false);
                        // The activity is passed both as the manage-agents owner and as the
                        // Activity, with progress shown and the label "Agent".
                        new GenerateNonEkycOtpTask(agents, agents, true, "Agent").execute();
                    }
                } else {
                    agents.handleUpdateResponse(data, result);
                }
            } else {
                // With no data, isSuccess alone sets the dialog's success flag.
                agents.showAgentActionResult(message, result.isSuccess());
            }
        }
    }

    /**
     * Builds the request body from the activity's circle code and retailer eTop number, the given
     * rights and mobile number, and the retailer code read from secure preferences. Any exception
     * during the puts is swallowed, so the object may hold only the keys put before the failure.
     */
    JSONObject buildRightsParams(String prepaid, String mnpPrepaid, String recharge, String simexPrepaid, String agentMobile) {
        String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("circleCode", agents.circleCode);
            jsonObject.put("retailerEtopNumber", agents.retailerEtopNo);
            jsonObject.put("agentMobileNo", agentMobile);

            jsonObject.put("prepaid", prepaid);
            jsonObject.put("mnpPrepaid", mnpPrepaid);
            jsonObject.put("recharge", recharge);
            jsonObject.put("simexPrepaid", simexPrepaid);

            jsonObject.put("retailerCode", retailerCode);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    private Activity activity;
}
