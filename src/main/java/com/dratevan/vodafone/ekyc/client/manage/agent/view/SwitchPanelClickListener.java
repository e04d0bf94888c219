/*
 * Hides agentOptionsView and shows moreView, the view-based counterpart of the swap done on
 * agentOptionsLayout and moreLayout.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class SwitchPanelClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	SwitchPanelClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.agentOptionsView.setVisibility(View.GONE);
		activity.moreView.setVisibility(View.VISIBLE);
	}
}
