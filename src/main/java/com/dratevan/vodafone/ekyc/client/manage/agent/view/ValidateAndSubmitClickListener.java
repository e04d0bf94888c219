/*
 * Submits the new non-eKYC agent only when validateNonEkycInputs returns true; on false nothing
 * further happens here.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class ValidateAndSubmitClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	ValidateAndSubmitClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateNonEkycInputs()) {
			activity.submitNewAgent();
		}
	}
}
