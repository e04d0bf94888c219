/*
 * Closes the activity's profile dialog when clicked; profileDialog must be set before this click
 * arrives.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	CloseDialogClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.profileDialog.dismiss();
	}
}
