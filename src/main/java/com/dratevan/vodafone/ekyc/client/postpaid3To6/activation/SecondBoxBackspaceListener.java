/*
 * Backspace handler for the second VID box. When the box is already empty, focus steps back to the
 * first box, which gets the active-box look, and the second and third boxes turn grey.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondBoxBackspaceListener implements View.OnKeyListener {

	final RetailerVerificationFragment owner;
	final GradientDrawable emptyBoxDrawable;

	SecondBoxBackspaceListener(RetailerVerificationFragment owner, GradientDrawable emptyBoxDrawable) {
		this.owner = owner;
		this.emptyBoxDrawable = emptyBoxDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// With text left in the box, the delete only edits it and focus stays. Returning false
			// below lets the field handle the key.
			if (owner.vidSecondPart.getText().length() == 0) {
				owner.vidFirstPart.requestFocus();
				owner.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
				owner.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
				owner.vidFirstPart.setBackgroundDrawable(emptyBoxDrawable);
			}

		}
		return false;
	}
}
