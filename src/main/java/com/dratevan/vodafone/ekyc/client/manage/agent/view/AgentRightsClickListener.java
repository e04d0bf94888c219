/*
 * Opens the edit-rights panel in place of the agent options and rights views. It looks up the
 * panel's checkboxes and save button into the activity's fields and wires them to their own
 * listeners. The activity field is package-visible so those child listeners can reach the activity
 * through this one.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.R;

class AgentRightsClickListener implements View.OnClickListener {
	final NewActivityManageAgents activity;

	AgentRightsClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editRightsLayout.setVisibility(View.VISIBLE);
		activity.agentOptionsLayout.setVisibility(View.GONE);
		activity.moreLayout.setVisibility(View.VISIBLE);
		activity.rightsLayout.setVisibility(View.GONE);
		Button saveButton = (Button) activity.editRightsLayout.findViewById(R.id.save_update_rights);
		// This listener is set on the save button and the all-rights box first, but the
		// assignments at the end of onClick replace both, so clicks go to
		// SaveAgentRightsClickListener and AgentRightsAllCheckListener.
		saveButton.setOnClickListener(this);

		activity.simexCheckLayout = (LinearLayout) activity.editRightsLayout.findViewById(R.id.ll_AgentRights_simex_list);
		activity.actCheckLayout = (LinearLayout) activity.editRightsLayout.findViewById(R.id.ll_AgentRights_ACT_list);

		activity.allRightsCheckbox = (CheckBox) activity.editRightsLayout.findViewById(R.id.agentRights_All_list);

		activity.allRightsCheckbox.setOnClickListener(this);

		activity.actRightsCheckbox = (CheckBox) activity.editRightsLayout.findViewById(R.id.agentRights_ACT_list);

		activity.rchRightsCheckbox = (CheckBox) activity.editRightsLayout.findViewById(R.id.agnetRights_RCH_list);

		activity.simexRightsCheckbox = (CheckBox) activity.editRightsLayout.findViewById(R.id.agentRights_simex_list);

		activity.allRightsCheckbox.setOnClickListener(new AgentRightsAllCheckListener(this));

		// Submit the updated rights.
		saveButton.setOnClickListener(new SaveAgentRightsClickListener(this));
	}
}
