/*
 * Handles delete on aadhaarThirdPart. Once that field is empty, another delete returns focus to
 * aadhaarSecondPart, greys the third part and highlights the second with the drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment5BackspaceListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;

	final GradientDrawable defaultButton;

	AadhaarSegment5BackspaceListener(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable defaultButton) {
		this.owner = retailerVerificationFragment;
		this.defaultButton = defaultButton;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// The move happens only from an already empty field. Otherwise the false returned
			// below lets the delete edit the text as usual.
			if (owner.aadhaarThirdPart.getText().length() == 0) {
				owner.aadhaarSecondPart.requestFocus();
				owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

				owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

				owner.aadhaarSecondPart.setBackgroundDrawable(defaultButton);
			}

		}

		// The event is not consumed, and key-down and key-up are handled alike.
		return false;
	}
}
