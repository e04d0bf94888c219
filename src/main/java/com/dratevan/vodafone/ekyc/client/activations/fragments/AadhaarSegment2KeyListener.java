/*
 * On the delete key, sends focus back from an empty second otp box to the first one, greys the
 * second and third boxes, and highlights the first with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment2KeyListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;

	AadhaarSegment2KeyListener(RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.otpSecondPart.getText().length() != 0) {

			} else {
				
				owner.otpFirstPart.requestFocus();
				owner.otpSecondPart.setBackgroundResource(R.color.aadhar_grey);
				owner.otpThirdPart.setBackgroundResource(R.color.aadhar_grey);
				owner.otpFirstPart.setBackgroundDrawable(focusDrawable);
			}

		}
		// Returning false leaves the event unconsumed, so the normal delete handling still runs.
		return false;
	}
}
