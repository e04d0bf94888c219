/*
 * On the delete key, when aadhaarSecondPart is empty, moves focus back to aadhaarFirstPart, greys
 * the second and third fields and puts the focus highlight on the first.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldBackspaceListener implements View.OnKeyListener {
	
	final ForeignCustomerEkycFragment fragment;
	final GradientDrawable focusDrawable;
	
	SecondFieldBackspaceListener(ForeignCustomerEkycFragment fragment, GradientDrawable focusDrawable){
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The key action is not checked, so both key-down and key-up arrive. A delete that empties
		// the field on key-down moves focus on key-up.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (fragment.aadhaarSecondPart.getText().length() == 0) {
				fragment.aadhaarFirstPart.requestFocus();

				fragment.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarSecondPart
						.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarFirstPart
						.setBackgroundDrawable(focusDrawable);
			}

		}

		// Returning false lets the field still handle the delete itself.
		return false;
	}

}
