/*
 * Closes the activity's rights dialog, reading the rightsDialog field at click time so whichever
 * dialog it holds then is dismissed.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	DismissDialogClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rightsDialog.dismiss();
	}
}
