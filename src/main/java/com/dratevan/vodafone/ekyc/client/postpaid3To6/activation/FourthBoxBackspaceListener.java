/*
 * Backspace handler for the fourth VID box. Any delete stops owner's repeating task. When the box
 * is already empty, focus steps back to the third box, which gets the active-box look.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FourthBoxBackspaceListener implements View.OnKeyListener {

	final RetailerVerificationFragment owner;
	final GradientDrawable emptyBoxDrawable;

	FourthBoxBackspaceListener(RetailerVerificationFragment owner, GradientDrawable emptyBoxDrawable) {
		this.owner = owner;
		this.emptyBoxDrawable = emptyBoxDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The event's action is not checked, so the body can run for both key-down and key-up of
		// one press.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.isRepeatingTaskRunning) {
				owner.stopRepeatingTask();
			}
			// Only an empty box hands focus back; with text left, the delete just edits this box.
			if (owner.vidFourthPart.getText().length() == 0) {
				owner.vidThirdPart.requestFocus();
				owner.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				owner.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				owner.vidThirdPart.setBackgroundDrawable(emptyBoxDrawable);
			}
		}
		// Returning false leaves the key unconsumed, so the field still performs the delete
		// itself.
		return false;
	}
}
