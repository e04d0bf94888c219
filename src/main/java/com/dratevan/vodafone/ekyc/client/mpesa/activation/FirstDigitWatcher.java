/*
 * Watches aadhaarFirstPart on the owning RegistrationFragment. Once that field holds 4 characters,
 * it moves focus to aadhaarSecondPart, greys the first field and gives the second one the focus
 * background.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstDigitWatcher implements TextWatcher {

	final RegistrationFragment owner;

	final GradientDrawable focusBackground;
	
	FirstDigitWatcher(final RegistrationFragment owner, final GradientDrawable focusBackground) {
		this.owner = owner;
		
		this.focusBackground = focusBackground;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Reads the field itself rather than s, so focus jumps only when that field has exactly 4
		// characters; at 3 or 5 it stays.
		if(owner.aadhaarFirstPart.getText().length()==4)
		owner.aadhaarSecondPart.requestFocus();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
		// Uses the same exactly-4 test, so the grey and focus styling change together with the
		// focus jump.
		if(owner.aadhaarFirstPart.getText().length()==4){
			owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarSecondPart.setBackgroundDrawable(focusBackground);
		}
		}
	
}
