/*
 * Background task that requests a non-eKYC OTP for an agent number and updates the add-agent
 * dialog with the result. runInBackground sends the request, and handleResponse first runs the
 * base handling. On a successful response with data, it reveals the OTP entry panel, locks the
 * name and mobile fields, shows the message and stores the OtpId from the returned JSON into
 * agents.otpId. Unsuccessful responses with data go to handleUpdateResponse, and responses without
 * data only show the message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class GenerateNonEkycOtpTask extends BaseProgressTask
{
    final NewActivityManageAgents agents;

    private Response            lastResponse;
    private Activity            activity;
    private String              agentNumber = "";
    private String              pendingValue        = "";

    public GenerateNonEkycOtpTask(NewActivityManageAgents agents, Activity activity, boolean showProgress, String agentNumber)
    {
        super(activity, showProgress);
        this.agents = agents;
        this.activity = activity;
        this.agentNumber = agentNumber;
        this.pendingValue = pendingValue;

    }

    @Override
    protected Response runInBackground(Void... params)
    {
        // The third argument is the OTP request agents.buildOtpRequest builds for agentNumber. The
        // response is kept in lastResponse as well as returned.
        lastResponse = agents.manageAgentsService.sendValidationRequest(activity, "generateNonEkycOtp", agents.buildOtpRequest(agentNumber));
        return lastResponse;
    }

    @Override
    protected void handleResponse(Response response)
    {
        super.handleResponse(response);
        // After the base handling, a null response is ignored.
        if (!(response == null))
        {
            String data = response.getData() != null ? response.getData().toString() : null;
            String message = response.getMessage().toString();
            if (data != null)
            {
                if (response.isSuccess())
                {
                    agents.dialogPhonePanel.setVisibility(View.VISIBLE);
                    agents.otpButtonsLayout.setVisibility(View.VISIBLE);
                    agents.sendOtpCard.setVisibility(View.GONE);

                    // Empties the OTP box and sets its hint, so the panel opens with no earlier
                    // code in it.
                    agents.otpField.setText("");
                    agents.otpField.setHint("Enter Agent’s OTP");

                    agents.dialogAgentNameField.setEnabled(false);
                    agents.dialogAgentMobileField.setEnabled(false);

                    // The result dialog is shown before the OtpId is parsed, so if parsing fails
                    // agents.otpId keeps its earlier value.
                    agents.showAgentActionResult(message, response.isSuccess());

                    try
                    {
                        // Data must be a JSON array whose first object has an OtpId key. A
                        // malformed array or a missing key is logged, and otpId stays unchanged.
                        JSONArray jArray = new JSONArray(data);
                        agents.otpId = jArray.getJSONObject(0).getString("OtpId");

                    }
                    catch (JSONException je)
                    {
                        agents.errorReporter.logException(je);
                        AppLogger.errorWithThrowable(je);
                        AppLogger.error(agents.logTag + je);

                    }
                    catch (Exception je)
                    {
                        AppLogger.errorWithThrowable(je);
                    }

                }
                else
                {
                    // A failure with data is tracked as a non-activation event before
                    // handleUpdateResponse deals with it.
                    agents.errorReporter.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                    agents.handleUpdateResponse(data, response);
                }
            }
            else
            {
                // With no data, only the message is shown, whatever the success flag.
                agents.showAgentActionResult(message, response.isSuccess());
            }
        }
    }
}
