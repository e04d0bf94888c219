/*
 * Mirrors the all-rights checkbox onto the rights list: a checked box calls selectListRights, an
 * unchecked one clearListRights, reaching the activity through the parent listener.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class AgentRightsAllCheckListener implements View.OnClickListener {
	private final AgentRightsClickListener parent;

	AgentRightsAllCheckListener(AgentRightsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (parent.activity.allRightsCheckbox.isChecked()) {
			parent.activity.selectListRights();
		} else {
			parent.activity.clearListRights();
		}
	}
}
