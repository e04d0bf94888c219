/*
 * Advances entry from vidFirstPart to vidSecondPart once the first holds 4 characters.
 * onTextChanged moves focus. afterTextChanged greys the filled field and puts the focus highlight
 * on the next one.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstFieldWatcher implements TextWatcher {
	
	final ForeignCustomerEkycFragment fragment;
	final GradientDrawable focusDrawable;
	
	FirstFieldWatcher(ForeignCustomerEkycFragment fragment, GradientDrawable focusDrawable){
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Focus moves during the change callback, before afterTextChanged restyles the two fields.
		if (fragment.vidFirstPart.getText().length() == 4) {
			fragment.vidSecondPart.requestFocus();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs again on any later edit that leaves the length at 4, reapplying the same styles.
		if (fragment.vidFirstPart.getText().length() == 4) {
			fragment.vidFirstPart
					.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidSecondPart.setBackgroundDrawable(focusDrawable);
		}
	}

}
