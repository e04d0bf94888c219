/*
 * Handles Delete in an empty vidThirdPart: focus moves back to vidSecondPart, the third and fourth
 * VID fields turn grey and the second is highlighted with owner.borderDrawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock3KeyListener implements View.OnKeyListener {
	final SimexRegistrationFragment owner;
	
	AadharBlock3KeyListener(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_DEL) {
		if (owner.vidThirdPart.getText().length() == 0) {
			owner.vidSecondPart.requestFocus();
			owner.vidFourthPart
					.setBackgroundResource(R.color.aadhar_grey);
			owner.vidThirdPart
					.setBackgroundResource(R.color.aadhar_grey);
			owner.vidSecondPart.setBackgroundDrawable(owner.borderDrawable);

		}
		
	}
		// False leaves the key unconsumed, so the field's own delete handling still runs.
		return false;
	}

}
