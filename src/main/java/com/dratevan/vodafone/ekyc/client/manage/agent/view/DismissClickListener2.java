/*
 * Dismisses the dialog given at construction when any view it is attached to is clicked.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	private final NewActivityManageAgents activity;
	/**
	 * The dialog this click closes, fixed per listener instance.
	 */
	private final Dialog dialog;

	DismissClickListener2(NewActivityManageAgents activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
