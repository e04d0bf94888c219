/*
 * Advances entry from vidThirdPart to vidFourthPart once the third holds 4 characters. Focus moves
 * in onTextChanged. afterTextChanged greys the filled field and highlights the fourth.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdFieldWatcher  implements TextWatcher {
	
	final ForeignCustomerEkycFragment fragment;
	final GradientDrawable focusDrawable;
	
	ThirdFieldWatcher(ForeignCustomerEkycFragment fragment, GradientDrawable focusDrawable){
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Focus moves during the change callback, before the styles below are applied.
		if (fragment.vidThirdPart.getText().length() == 4) {
			fragment.vidFourthPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly 4 characters; an edit that keeps that length restyles again without changing
		// focus state here.
		if (fragment.vidThirdPart.getText().length() == 4) {
			fragment.vidThirdPart
					.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidFourthPart.setBackgroundDrawable(focusDrawable);
		}
	}

}
