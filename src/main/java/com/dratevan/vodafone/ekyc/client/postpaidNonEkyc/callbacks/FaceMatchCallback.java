/*
 * Dialog callback for a face-match result. On proceed it dismisses the fragment's dialog. Unless
 * the button label is the face-not-match continue string, it either counts a POI failure and
 * advances, or passes the reason and extra info to the fragment's mismatch handler. The failure
 * counters live on the fragment and are shared with LivenessCallback, which resets them to 1.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FaceMatchCallback implements SyncCallback {

	final String extraInfo;
	final String reason;
	final CafFormFragment activity;
	final String buttonLabel;
	final boolean isPoi;

	final boolean isFrontImage;

	FaceMatchCallback(final CafFormFragment activity, final String buttonLabel, final boolean isPoi,
	        final boolean isFrontImage, final String reason, final String extraInfo) {
		this.activity = activity;
		this.buttonLabel = buttonLabel;
		this.isPoi = isPoi;
		this.isFrontImage = isFrontImage;
		this.reason = reason;
		this.extraInfo = extraInfo;
	}

	@Override
	public void onProceed() {

		if (this.activity.dialog != null) {
			this.activity.dialog.dismiss();
		}
		// The label is compared ignoring case, and the continue label only dismisses the dialog.
		if (!this.buttonLabel.equalsIgnoreCase(this.activity.getResources().getString(R.string.face_notmatch_continue))) {
			if (isPoi) {

				// After three failed attempts the user is sent back to the home screen
				if (this.activity.whiteBackgroundFailures == 3 || this.activity.liveCaptureFailures == 3) {

					final Intent intent = new Intent(this.activity.getActivity(), HomeScreenActivityNew.class);
					// CLEAR_TOP removes activities above an existing home screen instance in the
					// task.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.activity.startActivity(intent);
				}
				else if (this.isFrontImage) {
					// The limit check runs before the increment, so a counter reset to 1 becomes
					// 2, then 3, and the third proceed goes home.
					this.activity.whiteBackgroundFailures++;
					this.activity.moveToNextStep();

				} else {
					this.activity.liveCaptureFailures++;
					this.activity.moveToNextStep();

				}
			} else {

				this.activity.handleFaceMismatch(this.reason, this.extraInfo);
			}
		}

	}

	@Override
	public void onCancel() {
	}
}
