/*
 * Swaps the agent options layout for the more layout by hiding the first and showing the second;
 * nothing switches them back here.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	ShowPanelClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.agentOptionsLayout.setVisibility(View.GONE);
		activity.moreLayout.setVisibility(View.VISIBLE);
	}
}
