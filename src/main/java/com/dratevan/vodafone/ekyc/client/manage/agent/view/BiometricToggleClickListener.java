/*
 * Applies the dialog's all-rights checkbox: when checked it calls selectDialogRights, otherwise
 * clearDialogRights, reading the box's state after the click has toggled it.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class BiometricToggleClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	BiometricToggleClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.allRightsCheck.isChecked()) {
			activity.selectDialogRights();
		} else {
			activity.clearDialogRights();
		}
	}
}
