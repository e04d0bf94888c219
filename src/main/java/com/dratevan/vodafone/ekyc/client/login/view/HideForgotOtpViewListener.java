/*
 * Hides LoginActivity's forgot-OTP layout with GONE once the animation ends, so it stays on screen
 * while animating and frees its space afterwards.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.view.animation.Animation;

class HideForgotOtpViewListener implements Animation.AnimationListener {
	final LoginActivity activity;

	HideForgotOtpViewListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.forgotOtpLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
