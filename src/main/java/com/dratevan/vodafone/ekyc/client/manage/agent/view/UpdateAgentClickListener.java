/*
 * Generates a transaction id and then opens the add-agent dialog in Update mode; the id is created
 * before the dialog shows.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class UpdateAgentClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	UpdateAgentClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.generateTransId();
		activity.showAddAgentDialog("Update");
	}
}
