/*
 * Starts eye-blink capture with its stored index and then dismisses its dialog.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Dialog;
import android.view.View;

class DialogActionClickListener implements View.OnClickListener {
	private final int index;
	private final NewActivityManageAgents activity;
	private final Dialog dialog;

	DialogActionClickListener(NewActivityManageAgents activity, int index, Dialog dialog) {
		this.activity = activity;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// Capture is started before the dismissal, so the dialog is still showing when
		// startEyeBlinkCapture runs.
		activity.startEyeBlinkCapture(index);
		dialog.dismiss();
	}
}
