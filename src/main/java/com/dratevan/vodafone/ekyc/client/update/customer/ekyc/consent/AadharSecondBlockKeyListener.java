/*
 * Handles Delete in an empty aadhaarSecondPart: focus steps back to aadhaarFirstPart, the second
 * and third fields turn grey and the first receives the highlight passed in at construction.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharSecondBlockKeyListener implements View.OnKeyListener {
	final SimexRegistrationFragment owner;
	/**
	 * Supplied by the creator, not read from the owner.
	 */
	final GradientDrawable drawable;

	AadharSecondBlockKeyListener(SimexRegistrationFragment owner,  GradientDrawable drawable) {
		this.owner=owner;
		this.drawable=drawable;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.aadhaarSecondPart.getText().length() == 0) {
				owner.aadhaarFirstPart.requestFocus();
				owner.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarSecondPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarFirstPart.setBackgroundDrawable(drawable);

			}
		}
		// Returning false lets the field process the delete normally as well.
		return false;

	}
}
