/*
 * Drives the first four-digit Aadhaar box in RetailerConsentFragment. Once the box holds four
 * characters, focus jumps to the second box, the first box turns grey, and the second box gets the
 * highlight drawable passed in. SecondBlockWatcher repeats this for the next box.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstBlockWatcher implements TextWatcher {

	final RetailerConsentFragment fragment;

	final GradientDrawable drawable;

	FirstBlockWatcher(RetailerConsentFragment s, GradientDrawable gradientDrawable) {
		this.fragment = s;
		this.drawable = gradientDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	// The length is read from the field on every change, so typing the fourth character moves
	// focus at once.
	if (fragment.aadhaarFirstPart.getText().length() == 4) {
		fragment.aadhaarSecondPart.requestFocus();
	}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	if (fragment.aadhaarFirstPart.getText().length() == 4) {
		fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		fragment.aadhaarSecondPart.setBackgroundDrawable(drawable);
	}
	}
}
