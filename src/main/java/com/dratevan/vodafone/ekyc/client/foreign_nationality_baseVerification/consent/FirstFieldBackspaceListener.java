/*
 * Reacts to the delete key by stopping the fragment's polling if a scan is running. When
 * aadhaarThirdPart is empty, it moves focus and the focus highlight back to aadhaarSecondPart.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FirstFieldBackspaceListener implements View.OnKeyListener {
	
	final ForeignCustomerEkycFragment fragment;
	final GradientDrawable focusDrawable;
		
	FirstFieldBackspaceListener(ForeignCustomerEkycFragment fragment, GradientDrawable focusDrawable){
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// The key action is not checked, so both key-down and key-up arrive. Deleting the last
		// character empties the field on key-down, and key-up then moves focus back.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (fragment.scanning) fragment.stopPolling();
			if (fragment.aadhaarThirdPart.getText().length() == 0) {
				fragment.aadhaarSecondPart.requestFocus();
				fragment.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarSecondPart
						.setBackgroundDrawable(focusDrawable);

			}

		}

		// Returning false leaves the event unconsumed, so the field still performs its own delete.
		return false;
	}

}
