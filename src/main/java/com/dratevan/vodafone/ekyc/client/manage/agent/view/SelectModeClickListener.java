/*
 * Starts eye-blink capture with one of two request codes chosen at construction.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class SelectModeClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;
	private final Boolean enabled;

	SelectModeClickListener(NewActivityManageAgents activity, Boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}

	@Override
	public void onClick(View v) {
		// A true flag keeps secondPhotoRequestCode and false switches to thirdPhotoRequestCode;
		// the Boolean must not be null.
		int photoRequestCode = activity.secondPhotoRequestCode;
		if (!enabled) {
			photoRequestCode = activity.thirdPhotoRequestCode;
		}
		activity.startEyeBlinkCapture(photoRequestCode);
	}
}
