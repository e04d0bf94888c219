/*
 * Opens the selected agent's profile dialog and fetches the agent's photo with
 * FetchAgentPhotoTask. It first checks that the UserProfileCircleKey value is present and that the
 * agent has a lastAgentId.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class SendOtpClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	SendOtpClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.activationFacade.hasValue("UserProfileCircleKey")) {
			activity.showErrorConfirm("Sorry, user management module is not enabled for your circle yet. Please contact your DSE.");
		} else {
			// A null or empty lastAgentId shows a message asking for the agent's mobile number
			// instead, and no dialog or fetch starts.
			if (activity.lastAgentId != null && !activity.lastAgentId.isEmpty() && !activity.lastAgentId.equalsIgnoreCase("")) {
				activity.showProfileDialog(activity.agentName, activity.lastAgentId, activity.selectedAgentId, true);
				new FetchAgentPhotoTask(activity, activity, true, activity.lastAgentId, activity.selectedAgentId).execute();
			} else {
				activity.showAgentActionResult("Please update Agent's Mobile Number first.", false);
			}
		}
	}
}
