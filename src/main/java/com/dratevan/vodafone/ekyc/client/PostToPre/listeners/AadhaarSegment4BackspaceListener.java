/*
 * Handles delete on aadhaarSecondPart. Once that field is empty, another delete returns focus to
 * aadhaarFirstPart, greys the second and third parts and highlights the first with the drawable
 * passed in.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment4BackspaceListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;

	final GradientDrawable defaultButton;

	AadhaarSegment4BackspaceListener(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable defaultButton) {
		this.owner = retailerVerificationFragment;
		this.defaultButton = defaultButton;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Focus moves back only from an already empty field. Otherwise the false returned
			// below lets the delete remove a character as usual.
			if (owner.aadhaarSecondPart.getText().length() == 0) {
				owner.aadhaarFirstPart.requestFocus();
				owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarFirstPart.setBackgroundDrawable(defaultButton);

			}

		}

		// The action is not checked, so both key-down and key-up of delete reach the check above.
		return false;
	}
}
