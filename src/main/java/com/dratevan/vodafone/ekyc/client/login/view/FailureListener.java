/*
 * Failure callback that takes the activity but ignores both it and the exception.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

class FailureListener implements com.google.android.gms.tasks.OnFailureListener {
	final LoginActivity activity;
	FailureListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(Exception arg0) {
	}
}
