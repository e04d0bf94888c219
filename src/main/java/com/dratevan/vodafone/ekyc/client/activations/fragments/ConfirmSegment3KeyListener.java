/*
 * On the delete key, steps focus back from an empty third confirmation box to the second, greys
 * the third box, and highlights the second with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmSegment3KeyListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;

	ConfirmSegment3KeyListener(RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// The key action is not checked, so this runs on both the press and the release.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.otpThirdPart2.getText().length() != 0) {

			} else {
				owner.otpSecondPart2.requestFocus();
				owner.otpThirdPart2.setBackgroundResource(R.color.aadhar_grey);
				owner.otpThirdPart2.setBackgroundResource(R.color.aadhar_grey);
				owner.otpSecondPart2.setBackgroundDrawable(focusDrawable);
			}

		}
		// Returning false lets the delete fall through to the default handling.
		return false;
	}

}
