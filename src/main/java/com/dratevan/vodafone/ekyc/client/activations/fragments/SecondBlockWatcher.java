/*
 * Second of RetailerConsentFragment's chained Aadhaar box watchers. At four characters, focus
 * moves to the third box, the second box turns grey, and the third box gets the highlight drawable
 * passed in.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondBlockWatcher implements TextWatcher {

	final RetailerConsentFragment fragment;

	final GradientDrawable drawable;

	SecondBlockWatcher(RetailerConsentFragment s, GradientDrawable gradientDrawable) {
		this.fragment = s;
		this.drawable=gradientDrawable;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	// The check runs on every change, so the fourth character moves focus at once.
	if (fragment.aadhaarSecondPart.getText().length() == 4) {
		fragment.aadhaarThirdPart.requestFocus();
	}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	if (fragment.aadhaarSecondPart.getText().length() == 4) {
		fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		fragment.aadhaarThirdPart.setBackgroundDrawable(drawable);
	}
	}
}
