/*
 * Reacts to edits in the Aadhaar fields. Once aadhaarSecondPart holds four characters,
 * onTextChanged moves focus and highlight to aadhaarThirdPart. afterTextChanged greys
 * aadhaarThirdPart and restyles nextButton when that field is full, then has the host recompute
 * enabled states.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/** TextWatcher for the second Aadhaar part. */
class AadhaarFirstGroupWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarFirstGroupWatcher(
			SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public void onTextChanged(CharSequence typedText, int start, int before,
			int count) {
		// Focus, grey and highlight all change here in onTextChanged, unlike the VID watchers,
		// which style the fields in afterTextChanged.
		if (host.aadhaarSecondPart.getText().length() == 4) {
			host.aadhaarThirdPart.requestFocus();
			host.aadhaarSecondPart
					.setBackgroundResource(R.color.aadhar_grey);
			host.aadhaarThirdPart
					.setBackgroundDrawable(highlightDrawable);
		}	
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		View nextButton = host.nextButton;
		Resources resources = host.getResources();
		// A fresh drawable is built on each change: a submit_btn_color fill with a two-pixel
		// button_stroke border, since setStroke takes its width in pixels.
		int fillColor = resources.getColor(R.color.submit_btn_color);
		int strokeColor = resources.getColor(R.color.button_stroke);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setStroke(2, strokeColor);

		if (host.aadhaarThirdPart.getText().length() == 4) {
			View fieldThree = host.aadhaarThirdPart;
			fieldThree.setBackgroundResource(R.color.aadhar_grey);
			nextButton.setBackgroundDrawable(drawable);
		}
		host.updateFieldEnabledStates();
	}
}
