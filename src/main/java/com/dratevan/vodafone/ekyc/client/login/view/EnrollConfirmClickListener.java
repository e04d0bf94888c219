package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Dialog;
import android.view.View;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Enrol dialog confirm button. It starts EnrollTask, stores "isEnrolled" as "Y" without waiting
 * for the task result, then closes the dialog.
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
		SecurePreferenceHelper.saveSecureString(activity.getApplicationContext(), "isEnrolled", "Y");
		dialog.dismiss();
	}
}
