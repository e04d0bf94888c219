/*
 * Starts agent deletion: it hides the OTP panel, pauses fingerprint capture, shows the confirm
 * prompt, and remembers the clicked view and an empty fingerprint for the later steps. When the
 * DM17752ManageAgent value is present, it first generates a transaction id and uses the non-eKYC
 * prompt.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class DeleteAgentClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	DeleteAgentClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.activationFacade.hasValue("DM17752ManageAgent")) {
			activity.otpAddAgentPanel.setVisibility(View.GONE);
			activity.generateTransId();
			activity.pauseFingerprint();
			activity.showConfirmDialog(activity.getResources().getString(R.string.delete_popup_nonEkyc));
			activity.agentView = v;
			activity.agentFingerPrint = "";

		} else {
			activity.otpAddAgentPanel.setVisibility(View.GONE);
			activity.pauseFingerprint();
			activity.showConfirmDialog(activity.getResources().getString(R.string.delete_popup));
			activity.agentView = v;
			activity.agentFingerPrint = "";
		}
	}
}
