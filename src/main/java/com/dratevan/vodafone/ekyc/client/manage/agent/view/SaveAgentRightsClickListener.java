/*
 * Submits the edited agent rights through the activity, which it reaches via the
 * AgentRightsClickListener that installed it.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class SaveAgentRightsClickListener implements View.OnClickListener {
	private final AgentRightsClickListener parent;

	SaveAgentRightsClickListener(AgentRightsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.submitUpdateRights();
	}
}
