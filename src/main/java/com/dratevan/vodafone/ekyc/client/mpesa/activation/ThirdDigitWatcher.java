/*
 * Watches aadhaarThirdPart on the owning RegistrationFragment. Once that field holds 4 characters,
 * it greys the field and gives the submit button a filled background with a stroke.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdDigitWatcher implements TextWatcher {

	final RegistrationFragment owner;
	
	ThirdDigitWatcher(final RegistrationFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// A new drawable is built on every edit but is applied only when the field has exactly 4
		// characters. The stroke is 2 pixels wide in the button_stroke color.
		GradientDrawable shape = new GradientDrawable();			  
		shape.setColor(owner.getResources().getColor(R.color.submit_btn_color));
		shape.setStroke(2, owner.getResources().getColor(R.color.button_stroke));
		if(owner.aadhaarThirdPart.getText().length()==4){
			owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.submitButton.setBackgroundDrawable(shape);
		}
	}
	
}
