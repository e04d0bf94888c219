/*
 * Sets the activity's passwordLayout to GONE when the animation ends. Nothing happens on start or
 * repeat, so the layout stays visible until the animation finishes.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.view.animation.Animation;

class HidePasswordLayoutListener implements Animation.AnimationListener {
	final LoginActivity activity;
	HidePasswordLayoutListener(LoginActivity activity) {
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
		activity.passwordLayout.setVisibility(View.GONE);
	}
}
