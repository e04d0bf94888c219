/*
 * Handles Delete in vidFourthPart. Any delete stops a running scan. When the field is already
 * empty, focus steps back to vidThirdPart, which gets owner.borderDrawable, and the fourth field
 * turns grey.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock4KeyListener implements View.OnKeyListener {
	final SimexRegistrationFragment owner;
	
	AadharBlock4KeyListener(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Checked before the emptiness test, so deleting even one character stops scanning.
			if (owner.threadRunning) {
				owner.stopScanning();
			}

			if (owner.vidFourthPart.getText().length() == 0) {
				owner.vidThirdPart.requestFocus();
				owner.vidFourthPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.vidFourthPart
						.setBackgroundResource(R.color.aadhar_grey);

				owner.vidThirdPart.setBackgroundDrawable(owner.borderDrawable);
			
		}
		
	}
		return false;
	}

}
