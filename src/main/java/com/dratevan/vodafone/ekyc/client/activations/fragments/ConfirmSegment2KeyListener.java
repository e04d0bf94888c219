/*
 * On the delete key, steps focus back from an empty second confirmation box to the first, greys
 * the second and third boxes, and highlights the first with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmSegment2KeyListener implements View.OnKeyListener {

	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;

	ConfirmSegment2KeyListener(final RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// A non-empty box is left alone, so delete just removes a character there.
			if (owner.otpSecondPart2.getText().length() != 0) {

			} else {
				owner.otpFirstPart2.requestFocus();
				owner.otpSecondPart2
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpThirdPart2
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpFirstPart2.setBackgroundDrawable(focusDrawable);
			}

		} 
		return false;
	}
}
