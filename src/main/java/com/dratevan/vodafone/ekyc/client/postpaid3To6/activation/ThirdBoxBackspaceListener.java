/*
 * Backspace handler for the third VID box. When the box is already empty, focus steps back to the
 * second box, which gets the active-box look, and the third and fourth boxes turn grey.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdBoxBackspaceListener implements View.OnKeyListener {

	final RetailerVerificationFragment owner;
	final GradientDrawable emptyBoxDrawable;

	ThirdBoxBackspaceListener(RetailerVerificationFragment owner, GradientDrawable emptyBoxDrawable) {
		this.owner = owner;
		this.emptyBoxDrawable = emptyBoxDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// With text left, the delete only edits the box. Returning false lets the field still
			// handle the key.
			if (owner.vidThirdPart.getText().length() == 0) {
				owner.vidSecondPart.requestFocus();
				owner.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				owner.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
				owner.vidSecondPart.setBackgroundDrawable(emptyBoxDrawable);
			}
		}
		return false;
	}
}
