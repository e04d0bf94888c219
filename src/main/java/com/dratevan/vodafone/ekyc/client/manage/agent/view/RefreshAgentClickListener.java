/*
 * Clears the OTP field and requests a new OTP by running ResendNonEkycOtpTask in its "Agent" mode.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class RefreshAgentClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	RefreshAgentClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.otpField.setText("");
		new ResendNonEkycOtpTask(activity, activity, true, "Agent").execute();
	}
}
