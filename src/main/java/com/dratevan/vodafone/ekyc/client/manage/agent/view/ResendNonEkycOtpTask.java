/*
 * Background task that resends a non-eKYC OTP for an agent id and, on success, shows the result
 * and stores the new OtpId in agents.otpId. It handles responses like the generate task but leaves
 * the dialog panels untouched. All response handling sits in one try, so any exception is logged
 * instead of thrown.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class ResendNonEkycOtpTask extends BaseProgressTask
{
    final NewActivityManageAgents agents;

    private Response            lastResponse;
    private Activity            activity;
    private String              agentId     = "";
    String                      resendTag   = "";

    public ResendNonEkycOtpTask(NewActivityManageAgents agents, Activity activity, boolean showProgress, String agentId)
    {
        super(activity, showProgress);
        this.agents = agents;
        this.activity = activity;
        this.agentId = agentId;
        resendTag = resendTag;

    }

    @Override
    protected Response runInBackground(Void... params)
    {
        // The payload is the OTP request agents.buildEntityOtpRequest builds for agentId.
        lastResponse = agents.manageAgentsService.sendPinRequest(activity, "resendNonEkycOtp", agents.buildEntityOtpRequest(agentId));
        return lastResponse;
    }

    @Override
    protected void handleResponse(Response response)
    {
	try
	{
	    super.handleResponse(response);
	    // A null response does nothing past the base handling.
	    if (!(response == null))
	    {
		String data = response.getData() != null ? response.getData().toString() : null;
		String message = response.getMessage().toString();
		if (data != null)
		{
		    if (response.isSuccess())
		    {
			// The message is shown first. If the OtpId parse that follows fails, otpId keeps its
			// earlier value.
			agents.showAgentActionResult(message, response.isSuccess());

			try
			{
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
			// A failure with data is recorded under the same add-agent event names before
			// handleUpdateResponse runs.
			agents.errorReporter.trackEvent("Non Activation Event Status", "Add Agent Status", message);
			agents.handleUpdateResponse(data, response);
		    }
		}
		else
		{
		    agents.showAgentActionResult(message, response.isSuccess());
		}
	    }
	}
	catch (Exception e)
	{
	    // Catches anything thrown by the base handling or the UI updates, including a response
	    // with no message.
	    AppLogger.errorWithThrowable(e);
	}
    }

}
