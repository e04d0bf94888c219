/*
 * Shows a sync error alert tagged "SyncExitFor". The socket_timeout string is swapped for the
 * check-your-connection message, and any other message is shown as it is.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.R;

class SyncErrorMessenger implements Runnable {
	final LoginActivity activity;
	final String message;
	SyncErrorMessenger(LoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	@Override
	public void run() {
		//Show Alert Message
		if (!message.equals(activity.getResources().getString(R.string.socket_timeout))) {
			activity.showAlertWithCallback(message, true, "SyncExitFor");
		} else {
			String messageConnection = activity.getResources().getString(R.string.pls_chek_ur_internet_conn);
			activity.showAlertWithCallback(messageConnection, true, "SyncExitFor");
		}
	}
}
