package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Delete on an empty second confirm box returns focus to the first box and greys both later boxes.
 */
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
			if (owner.otpConfirmSecondPart.getText().length() != 0) {

			} else {
				owner.otpConfirmFirstPart.requestFocus();
				owner.otpConfirmSecondPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpConfirmThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpConfirmFirstPart.setBackgroundDrawable(focusDrawable);
			}

		} 
		// Not consuming the event keeps normal deletion in the field.
		return false;
	}
}
