/*
 * Reads the OTP field and either asks the user to enter one or starts VerifyOtpTask2 in an
 * "update" or "add" mode taken from the action.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;
import android.widget.Toast;

class OtpSubmitClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;
	private final String action;

	OtpSubmitClickListener(NewActivityManageAgents activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		activity.otpValue = activity.otpField.getText().toString();
		// Whitespace-only input counts as empty and only shows a toast.
		if (activity.otpValue.trim().isEmpty() || activity.otpValue.trim().equalsIgnoreCase("")) {
			Toast.makeText(activity.getApplicationContext(), "Please enter Otp", Toast.LENGTH_SHORT).show();
		} else {
			// Action matching ignores case; an action other than Update or Add does nothing after
			// the OTP is stored.
			if (action.equalsIgnoreCase("Update")) {
				new VerifyOtpTask2(activity, activity, true, "update").execute();
			} else if (action.equalsIgnoreCase("Add")) {
				new VerifyOtpTask2(activity, activity, true, "add").execute();

			}
		}
	}
}
