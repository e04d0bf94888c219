/*
 * Starts a photo upload when clicked, choosing the image by flag. A true flag sends the right-eye
 * photo with both stored values; a false one sends photoData with empty values.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class ConfirmActionClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;
	private final String value;
	private final String secondValue;
	private final Boolean flag;

	ConfirmActionClickListener(NewActivityManageAgents activity, Boolean flag, String value, String secondValue) {
		this.activity = activity;
		this.flag = flag;
		this.value = value;
		this.secondValue = secondValue;
	}

	@Override
	public void onClick(View view) {

		// flag is a Boolean unboxed here, so it must not be null.
		if (flag) {
			new UploadPhotoTask(activity, activity, true, value, secondValue, activity.rightEyePhotoData, flag, "").execute();
		} else {
			new UploadPhotoTask(activity, activity, true, "", "", activity.photoData, flag, "").execute();
		}
	}
}
