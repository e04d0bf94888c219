/*
 * Text watcher for the RegistrationFragment form that acts on aadhaarPart2. When that field
 * reaches four characters, it moves focus to aadhaarPart3, greys aadhaarPart2 and puts the focus
 * outline on aadhaarPart3.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * This Callback class updates the segment backgrounds and shifts the cursor focus to the third segment of aadhaar.
 * 
 *
 */

/* package */class FirstPinSegmentWatcher implements TextWatcher {
	final RegistrationFragment fragment;
	final GradientDrawable focusDrawable;
	
	/* package */ FirstPinSegmentWatcher(RegistrationFragment fragment, GradientDrawable focusDrawable) {
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Only exactly four characters triggers the restyle. A value of 3 or 5 characters leaves
		// both backgrounds unchanged.
		if(fragment.aadhaarPart2.getText().length() == 4) {
			fragment.aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarPart3.setBackgroundDrawable(focusDrawable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		
		// Focus moves here, before afterTextChanged restyles the two fields for the same edit.
		if(fragment.aadhaarPart2.getText().length() == 4) {
			fragment.aadhaarPart3.requestFocus();
		}
	}

}
