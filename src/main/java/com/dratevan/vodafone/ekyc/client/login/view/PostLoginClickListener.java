/*
 * Click handler for a post-login dialog that dismisses the dialog on every path, then branches on
 * the enrolled flag it was built with. With "Y" in any case, it re-checks the stored "isEnrolled"
 * value and calls showErwDialog("N") when that value is "N". Otherwise, and for any other flag,
 * login continues to the home screen or to sync, depending on the "isLogut" secure flag.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class PostLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	final String enrolledFlag;
	final Dialog dialog;
	PostLoginClickListener(LoginActivity activity, String enrolledFlag, Dialog dialog) {
		this.activity = activity;
		this.enrolledFlag = enrolledFlag;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View arg0) {
		if (enrolledFlag != null && enrolledFlag.equalsIgnoreCase("Y")) {
			dialog.dismiss();
			//To check device is registered .
			String flag = SecurePreferenceHelper.getSecureString(activity.appContext, "isEnrolled");
			if (flag != null && flag.equalsIgnoreCase("N")) {
				activity.showErwDialog("N");
			} else {
				// continue with the login of the down stream
				if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
					Intent intent = new Intent(activity, HomeScreenActivityNew.class);
					activity.startActivity(intent);
				} else {
					activity.startSync();
				}
			}
		} else {
			// Mark the device as not enrolled.
			dialog.dismiss();
			// A flag other than "Y", including null, records the device as not enrolled before
			// continuing.
			SecurePreferenceHelper.saveSecureString(activity.getApplicationContext(), "isEnrolled", "N");
			// Continue with the login of the down stream
			if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
				Intent intent = new Intent(activity, HomeScreenActivityNew.class);
				activity.startActivity(intent);
			} else {
				activity.startSync();
			}
		}
	}
}
