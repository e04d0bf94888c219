package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Dialog;
import android.view.View;

/**
 * Enrol dialog confirm button. It starts EnrollTask, which stores "isEnrolled" as "Y" once the
 * enrolment succeeds, then closes the dialog.
 */
class EnrollConfirmClickListener implements View.OnClickListener {
	final LoginActivity activity;
	final Dialog dialog;
	EnrollConfirmClickListener(LoginActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View arg0) {
		new EnrollTask(activity, activity).execute();
		dialog.dismiss();
	}
}
