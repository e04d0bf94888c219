/*
 * Handles delete on reAadhaarThirdPart. Once that field is empty, another delete returns focus to
 * reAadhaarSecondPart, greys the third part and highlights the second with the drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmSegment3BackspaceListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;

	final GradientDrawable defaultButton;

	ConfirmSegment3BackspaceListener(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable defaultButton) {
		this.owner = retailerVerificationFragment;
		this.defaultButton = defaultButton;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// The move happens only from an already empty field. Otherwise the false returned
			// below lets the delete remove a character as usual.
			if (owner.reAadhaarThirdPart.getText().length() == 0) {
				owner.reAadhaarSecondPart.requestFocus();
				owner.reAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

				owner.reAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

				owner.reAadhaarSecondPart.setBackgroundDrawable(defaultButton);
			}

		}

		// The event is not consumed, and key-down and key-up of delete are handled alike.
		return false;
	}
}
