/*
 * Verifies the OTP entered for a non-eKYC agent with a "verifyNonEkycOtp" request. On success it
 * closes the rights dialog and starts a SubmitAgentTask in "Update" or "Add" mode to match its own
 * mode. A failed reply goes to the activity's handleUpdateResponse, and every exception is only
 * logged.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class VerifyOtpTask2 extends BaseProgressTask {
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
        com.dratevan.network.communication.Response response = null;

        // The request body comes from buildVerifyOtpRequest on the background thread.
        response = agents.manageAgentsService.sendStateRequest(activity, "verifyNonEkycOtp", agents.buildVerifyOtpRequest());
        this.response = response;
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);
            if (result != null) {
                // toString is called on getData directly, so data is never null by the time the
                // later checks run.
                String data = result.getData().toString();

                if (result.isSuccess()) {
                    if (data != null) {
                        agents.rightsDialog.dismiss();
                        // Modes are matched ignoring case. Any other mode closes the dialog
                        // without submitting anything.
                        if (mode.equalsIgnoreCase("update")) {
                            new SubmitAgentTask(agents, agents, true, "Update").execute();
                        } else if (mode.equalsIgnoreCase("add")) {
                            new SubmitAgentTask(agents, agents, true, "Add").execute();
                        }
                    }
                } else {
                    agents.handleUpdateResponse(data, result);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    private Activity activity;

    public VerifyOtpTask2(NewActivityManageAgents agents, Activity activity, boolean showProgressDialog, String mode) {
        super(activity, showProgressDialog);
        this.agents = agents;
        this.activity = activity;
        this.mode = mode;
    }
}
