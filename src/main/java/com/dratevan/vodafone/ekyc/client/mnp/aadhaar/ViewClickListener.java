/*
 * Forwards each click to the fragment's captureIris, passing the clicked view.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

	final AgentVerificationFragment activity;

	ViewClickListener(final AgentVerificationFragment activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		activity.captureIris(v);

	}
}
