/*
 * When delete is pressed while the second Aadhaar segment is empty, focus moves back to the first
 * segment. The second and third segments are greyed, and the first gets the shared focus
 * background.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Returns the focus to the first Aadhaar segment when backspace is pressed
 * while the second segment is empty.
 */
class BackspaceFromSecondFieldListener implements View.OnKeyListener {
	final SubscriberDetailsFragment owner;
	final GradientDrawable focusBackground;

	BackspaceFromSecondFieldListener(SubscriberDetailsFragment owner, GradientDrawable focusBackground) {
		this.owner = owner;
		this.focusBackground = focusBackground;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The listener gets both the key-down and key-up events of one press, so this block can
		// run twice; each step gives the same result on a repeat.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.aadhaarPart2.getText().length() == 0) {
				owner.aadhaarPart1.requestFocus();
				owner.aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarPart1.setBackgroundDrawable(focusBackground);
			}
		}
		// Returning false leaves the event unconsumed, so the field still applies its normal
		// delete.
		return false;
	}
}
