/*
 * Hides the activity's otpLayout with GONE at the end of the animation, just as
 * HideOtpLayoutListener does. The start and repeat callbacks are no-ops.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.view.animation.Animation;

class HideOtpLayoutOnEndListener implements Animation.AnimationListener {
	final LoginActivity activity;
	HideOtpLayoutOnEndListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animation arg0) {
		//No-Op
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		//No-Op
	}
	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.otpLayout.setVisibility(View.GONE);
	}
}
