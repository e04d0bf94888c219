/*
 * Success callback for a Void task; it keeps the activity reference, but onSuccess does nothing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

class SuccessListener implements com.google.android.gms.tasks.OnSuccessListener<Void> {
	final LoginActivity activity;
	SuccessListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Void arg0) {
	}
}
