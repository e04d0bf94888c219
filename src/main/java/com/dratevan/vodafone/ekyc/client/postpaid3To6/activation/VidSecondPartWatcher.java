/*
 * Verification-screen watcher for the second VID box: each edit calls updateInputEnabled, and at
 * four characters focus jumps to vidThirdPart, which takes the highlight while vidSecondPart turns
 * grey.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidSecondPartWatcher implements TextWatcher {
	final PostpaidRetailerVerificationFragment fragment;
	final GradientDrawable shape;

	VidSecondPartWatcher(final PostpaidRetailerVerificationFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(fragment.vidSecondPart.getText().length() == 4){
			fragment.vidThirdPart.requestFocus();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

		fragment.updateInputEnabled();

		// Below four characters nothing is restyled, so a box emptied by deletion keeps its
		// earlier background.
		if(fragment.vidSecondPart.getText().length() == 4){
			fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidThirdPart.setBackgroundDrawable(shape);
		}
	}

}
