/*
 * Handles Delete in an empty vidSecondPart: focus steps back to vidFirstPart, the second and third
 * VID fields turn grey and the first gets owner.borderDrawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock2KeyListener implements View.OnKeyListener {
	final SimexRegistrationFragment owner;
	
	AadharBlock2KeyListener(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.vidSecondPart.getText().length() == 0) {
				owner.vidFirstPart.requestFocus();
				owner.vidThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.vidSecondPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.vidFirstPart.setBackgroundDrawable(owner.borderDrawable);

			}
		}
		// False leaves the event unconsumed, so the field still handles the key itself.
		return false;
	}

}
