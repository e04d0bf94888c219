/*
 * Alert callback for the offer activity. On proceed, a message equal to the Sure_Logout string
 * (ignoring case) starts LogoutTask. Any other message opens agent registration with its popup
 * extra set. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

class LogoutDialogCallback implements SyncCallback {

	final String message;
	final OfferActivity activity;

	LogoutDialogCallback(OfferActivity activity, String msg) {
		super();
		this.activity = activity;
		this.message = msg;
	}

	public void onProceed() {
		if (message.equalsIgnoreCase(activity.getResources().getString(R.string.Sure_Logout))) {
			new LogoutTask(activity, activity).execute();
		} else {
			Intent registration = new Intent(this.activity,ActivityRegistration.class);
			// Sets the popup extra so the registration screen knows it was opened from this alert.
			registration.putExtra("Registration_POPUP", true);
			activity.startActivity(registration);
		}
	}

	public void onCancel() {
	}
}
