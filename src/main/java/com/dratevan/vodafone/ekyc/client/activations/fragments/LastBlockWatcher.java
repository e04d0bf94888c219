/*
 * Watches the third Aadhaar box of RetailerConsentFragment after every edit. When the box holds
 * four characters it turns grey and setupViews gets a filled, stroked background. The iris image
 * is set green on every edit, whatever the length.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class LastBlockWatcher implements TextWatcher {

	final RetailerConsentFragment fragment;

	LastBlockWatcher(RetailerConsentFragment s) {
		this.fragment = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// A new drawable is built on each edit from the submit and stroke colours, with a stroke
		// width of 2 pixels.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		drawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
		if (fragment.aadhaarThirdPart.getText().length() == 4) {
			fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.setupViews.setBackgroundDrawable(drawable);
		}
		fragment.irisImageView.setBackgroundResource(R.drawable.iris_green);
	}
}
