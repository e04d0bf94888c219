/*
 * Links the first split Aadhaar box to the second. When the box reaches 4 characters,
 * onTextChanged moves focus on. afterTextChanged, which Android calls afterwards, then greys the
 * filled box and gives aadhaarSecondPart the drawable supplied by the caller.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Hands off from aadhaarFirstPart to aadhaarSecondPart once the first box holds 4 characters.
 */
class FirstDigitsWatcher implements TextWatcher{

	/**
	 * The same drawable instance supplied at construction is set on the next box each time the
	 * first box fills.
	 */
	final GradientDrawable background;
	final RetailerConsentFragment watcherForm;
	
	FirstDigitsWatcher(RetailerConsentFragment targetForm, GradientDrawable grayDrawable) {
		this.watcherForm = targetForm;
		this.background = grayDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if(watcherForm.aadhaarFirstPart.getText().length() == 4){
			
			watcherForm.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			watcherForm.aadhaarSecondPart.setBackgroundDrawable(background);
		}	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// The field's current text is checked for exactly 4, so any other length, longer or
		// shorter, leaves focus where it is.
		if(watcherForm.aadhaarFirstPart.getText().length() == 4){
			watcherForm.aadhaarSecondPart.requestFocus();
		}
	}
}
