/*
 * Acts on the user confirming a result dialog, choosing the follow-up from the dialog text and the
 * nonEkyc flag. The branches are tried in order and only the first match runs. The delete prompt
 * reopens Aadhaar entry, and a successful deletion removes the agent's view and records timing. On
 * other eKYC messages the screen is reset for a new scan or a daily sync. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AgentActionResultCallback implements SyncCallback {
	private final NewActivityManageAgents activity;
	private final boolean nonEkyc;
	private final String text;

	AgentActionResultCallback(NewActivityManageAgents activity, String text, boolean nonEkyc) {
		this.activity = activity;
		this.text = text;
		this.nonEkyc = nonEkyc;
	}

	@Override
	public void onProceed() {
		// Text is compared with string resources, so this first test needs an exact match, while
		// later ones only need the resource to appear inside the text.
		if (text.equals(activity.getResources().getString(R.string.delete_popup))) {
			activity.agentIcon.setVisibility(View.GONE);
			activity.aadharView.setVisibility(View.VISIBLE);
			activity.doneButton.setVisibility(View.VISIBLE);
			activity.skipView.setVisibility(View.VISIBLE);
			activity.aadhaarFirstPart.setText("");
			activity.aadhaarSecondPart.setText("");
			activity.aadhaarThirdPart.setText("");

			activity.enterAadharView.setText(activity.getResources().getString(R.string.enter_retailers_Aadhar_no));
		} else if (text.contains(activity.getResources().getString(R.string.agent_deleted_successfully))) {
			activity.removeAgentView(activity.agentView);
			activity.analyticsTracker.markEnd("DATimeConsumed");
			activity.errorReporter.trackDeleteAgent("DATimeConsumed");
			// The eKYC deletion clears stored details by statusText, while the non-eKYC branch
			// below uses selectedAgentId.
			activity.manageAgentsService.removeMnpDetails(activity.statusText);
			activity.aadharView.setVisibility(View.GONE);
			activity.doneButton.setVisibility(View.GONE);
			activity.skipView.setVisibility(View.VISIBLE);

			activity.agentFingerPrint = "";
		} else if (!nonEkyc && LicenseUtil.isLicensedDevice(activity)) {
			activity.doneButton.setVisibility(View.GONE);
			activity.aadhaarFirstPart.requestFocus();
			activity.fingerStatusView.setText(activity.getResources().getString(R.string.touch_to_scan_iris));
			activity.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
		} else if (!nonEkyc) {
			activity.doneButton.setVisibility(View.GONE);
			activity.agentFingerPrint = "";
			if (!activity.scanRunning) {
				activity.checkDailySync();
			}
		} else if (text.contains(activity.getResources().getString(R.string.agent_deleted_successfully_NonEkyc))) {
			activity.removeAgentView(activity.agentView);
			activity.analyticsTracker.markEnd("DATimeConsumed");
			activity.errorReporter.trackDeleteAgent("DATimeConsumed");
			activity.manageAgentsService.removeMnpDetails(activity.selectedAgentId);
			activity.skipView.setVisibility(View.VISIBLE);
			activity.agentFingerPrint = "";
		} else if (text.contains(activity.getResources().getString(R.string.agent_added_successfully_NonEkyc))) {
			// Nothing to do once a non-eKYC agent has been added.
		} else if (text.contains(activity.getResources().getString(R.string.agent_photo_updated))) {
			if (activity.profileDialog != null) {
				activity.profileDialog.dismiss();

			}
		}
	}

	@Override
	public void onCancel() {

	}
}
