/*
 * Answers the submit prompt: proceeding closes the CAF form, and cancelling opens the home screen
 * from the form's activity.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SubmitCafCallback implements SyncCallback {

	final CafFormFragment form;

	SubmitCafCallback(CafFormFragment  form) {
		this.form = form;

	}

	@Override
	public void onProceed() {
		this.form.closeForm();
	}

	@Override
	public void onCancel() {
		// The intent is built from and started through the fragment, so the form must still be
		// attached to an activity.
		Intent i = new Intent(this.form.getActivity(), HomeScreenActivityNew.class);
		this.form.startActivity(i);
	}
}
