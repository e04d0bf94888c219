/*
 * Handles Delete in aadhaarThirdPart. Any delete stops a running scan. An already empty field
 * sends focus back to aadhaarSecondPart, which gets the supplied highlight, and the third field
 * turns grey.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharThirdBlockKeyListener implements View.OnKeyListener {
	final SimexRegistrationFragment owner;
	final GradientDrawable drawable; 
	
	AadharThirdBlockKeyListener(SimexRegistrationFragment owner, GradientDrawable drawable) {
		this.owner=owner;
		this.drawable=drawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Runs before the emptiness test, so deleting a character from a filled field also
			// stops scanning.
			if (owner.threadRunning) {
				owner.stopScanning();
			}
			if (owner.aadhaarThirdPart.getText().length() == 0) {

				owner.aadhaarSecondPart.requestFocus();
				owner.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarSecondPart.setBackgroundDrawable(drawable);

			}
		}
		return false;
	}

}
