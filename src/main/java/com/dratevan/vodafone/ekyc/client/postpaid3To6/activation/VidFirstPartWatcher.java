/*
 * On the retailer verification screen, refreshes which inputs are enabled after each edit of the
 * first VID box, and once it holds four characters moves focus to the second box and restyles
 * both.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidFirstPartWatcher implements TextWatcher {
	final PostpaidRetailerVerificationFragment fragment;
	final GradientDrawable shape;

	VidFirstPartWatcher(final PostpaidRetailerVerificationFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(fragment.vidFirstPart.getText().length() == 4){
			fragment.vidSecondPart.requestFocus();
		}		
	}

	@Override
	public void afterTextChanged(Editable editable) {

		// Called before the length check, so enabled state is updated on every change, including
		// deletions.
		fragment.updateInputEnabled();

		if(fragment.vidFirstPart.getText().length() == 4){
			fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidSecondPart.setBackgroundDrawable(shape);
		}
	}
}
