/*
 * Starts the upload for the tapped row with a progress indicator. The request's mobile and id
 * fields are both taken from the agent code, and the photo is read from the adapter's static field
 * when the task runs.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.view.View;

import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;

class SubmitPhotoClickListener implements View.OnClickListener {
    final AgentListAdapter outer;
    final int position;

    SubmitPhotoClickListener(AgentListAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MnpDetails agentDetails = outer.agents.get(position);
        String mobileNumber = agentDetails.getAgentCode().toString();
        String agentId = agentDetails.getAgentCode().toString();
        new UpdateAgentPhotoTask(AgentListAdapter.activity, true, mobileNumber, agentId, position).execute();
    }
}
