/*
 * Advances entry from vidSecondPart to vidThirdPart once the second holds 4 characters. Focus
 * moves in onTextChanged. afterTextChanged greys the filled field and highlights the next one.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldWatcher implements TextWatcher {
	
	final ForeignCustomerEkycFragment fragment;
	final GradientDrawable focusDrawable;
	
	SecondFieldWatcher(ForeignCustomerEkycFragment fragment, GradientDrawable focusDrawable){
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Focus moves during the change callback, before afterTextChanged applies the styles.
		if (fragment.vidSecondPart.getText().length() == 4) {
			fragment.vidThirdPart.requestFocus();

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly 4 characters; any later edit that keeps that length reapplies the same styles.
		if (fragment.vidSecondPart.getText().length() == 4) {
			fragment.vidSecondPart
					.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidThirdPart.setBackgroundDrawable(focusDrawable);

		}

	}

}
