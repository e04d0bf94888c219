/*
 * Handles the OK button of RedTogOTP dialogs. With isResend set and action "VERIFY_IDENTEFIER", it
 * opens the number list. Without isResend and with action "GOINGBACK" in any case, it starts the
 * home screen. Other combinations, and cancel, do nothing. Exceptions, including a null action,
 * are logged.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpDialogListener implements SyncCallback {

	final RedTogOTP activity;
	final boolean isResend;
	final String action;

	OtpDialogListener(RedTogOTP activity, boolean isResend, String action) {
		this.activity = activity;
		this.isResend = isResend;
		this.action = action;
	}

	@Override
	public void onProceed() {
		try {
			if(isResend) {
				switch(action) {
					case "VERIFY_IDENTEFIER" :
						activity.openNumberList();
						break;
				}
			}else if(!isResend && action.equalsIgnoreCase("GOINGBACK"))
				{
					Intent intent = new Intent(activity,HomeScreenActivityNew.class );
					activity.startActivity(intent);
				}
		} 
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onCancel() {
		
	}
}
