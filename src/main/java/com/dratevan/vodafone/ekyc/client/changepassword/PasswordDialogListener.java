/*
 * Handles the confirm button of the result dialog after a password change. It navigates only when
 * the change succeeded and the message contains the password_set_successfully string; the
 * activity's launch extras then choose the login screen or the home screen.
 */
package com.dratevan.vodafone.ekyc.client.changepassword;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;

class PasswordDialogListener implements SyncCallback {
	final ActivityChangePassword activity;
	final Boolean succeeded;
	final String message;

	PasswordDialogListener(ActivityChangePassword activity, Boolean success,
			String message) {
		this.activity = activity;
		this.succeeded = success;
		this.message = message;
	}

	@Override
	public void onProceed() {
		try {
			if ((succeeded.booleanValue())
					&& (this.message
							.contains(this.activity.getResources()
									.getString(R.string.password_set_successfully)))) {
				// With extras, each matching key opens LoginActivity and passes its own marker on,
				// so both could fire; extras that match neither key start nothing. Without extras
				// the user goes to the home screen.
				if (this.activity.getIntent().getExtras() != null) {
					if ((this.activity.getIntent().getExtras().get("FromLogin") != null)
							&& (this.activity.getIntent().getExtras()
									.get("FromLogin")
									.equals("ToChangePassword"))) {

						Intent i = new Intent(this.activity,
								LoginActivity.class);
						i.putExtra("FromChangePassword", "ToLogin");
						this.activity.startActivity(i);
					}
					if ((this.activity.getIntent().getExtras().get("from") != null)
							&& (this.activity.getIntent().getExtras()
									.get("from").equals("forgotpassword"))) {

						Intent i = new Intent(this.activity,
								LoginActivity.class);
						i.putExtra("from", "forgotpassword");
						this.activity.startActivity(i);
					}
				} else {

					Intent i = new Intent(this.activity,
							HomeScreenActivityNew.class);
					this.activity.startActivity(i);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismissing the dialog has no follow-up.
	 */
	@Override
	public void onCancel() {
	}
}
