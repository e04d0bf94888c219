/*
 * Hides LoginActivity's ETOP password layout with GONE once the animation ends, so it stays
 * visible while animating and frees its space afterwards.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.view.animation.Animation;

class HideLoginViewListener implements Animation.AnimationListener {
	final LoginActivity activity;

	HideLoginViewListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.etopPasswordLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
