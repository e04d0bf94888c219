/*
 * Watches aadhaarSecondPart on the owning RegistrationFragment. Once that field holds 4
 * characters, it moves focus to aadhaarThirdPart, greys the second field and gives the third one
 * the focus background.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondDigitWatcher implements TextWatcher {

	final RegistrationFragment owner;

	final GradientDrawable focusBackground;
	
	SecondDigitWatcher(final RegistrationFragment owner, final GradientDrawable focusBackground) {
		this.owner = owner;
		
		this.focusBackground = focusBackground;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Tests the field itself, not s, so focus moves only when it holds exactly 4 characters.
		if(owner.aadhaarSecondPart.getText().length()==4)
		owner.aadhaarThirdPart.requestFocus();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
		// Uses the same exactly-4 test, keeping the styling change in step with the focus move
		// above.
		if(owner.aadhaarSecondPart.getText().length()==4){
			owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarThirdPart.setBackgroundDrawable(focusBackground);
		}
		}
	
}
