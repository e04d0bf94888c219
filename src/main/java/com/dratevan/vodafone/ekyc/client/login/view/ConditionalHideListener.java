/*
 * Animation-end callback that hides the OTP layout unless an OTP has been sent. It hides the
 * password layout and timer only when the activity is in reset mode and not in forgot mode.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.view.animation.Animation;

class ConditionalHideListener implements Animation.AnimationListener {
	final LoginActivity activity;
	ConditionalHideListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation arg0){
		if(!activity.otpSent){
			activity.otpLayout.setVisibility(View.GONE);
		}
		// Both flags are read when the animation ends, not when it starts.
		if(!activity.forgotMode && activity.resetMode){
			activity.passwordLayout.setVisibility(View.GONE);
			activity.timerText.setVisibility(View.GONE);
		}
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		//No-op
	}
}
