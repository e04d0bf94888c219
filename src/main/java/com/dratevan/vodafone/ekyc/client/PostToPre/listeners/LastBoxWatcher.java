/*
 * Reacts to edits of vidFourthPart, the last box of its group. Once it holds four characters, the
 * box is greyed and the submit button gets a newly built filled drawable with a 2-pixel stroke. On
 * every edit the iris image is set to the green drawable, regardless of length.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class LastBoxWatcher implements TextWatcher {
	final RetailerConsentFragment owner;

	LastBoxWatcher(RetailerConsentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Created per edit from the fragment's colour resources, so no other view holds this
		// drawable.
		GradientDrawable progressDrawable = new GradientDrawable();
		progressDrawable.setColor(this.owner.getResources().getColor(
				R.color.submit_btn_color));
		progressDrawable.setStroke(2, this.owner.getResources().getColor(
				R.color.button_stroke));
		if (this.owner.vidFourthPart.getText().length() == 4) {
			this.owner.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
			this.owner.submitButton.setBackgroundDrawable(progressDrawable);
		}
		this.owner.irisImage.setBackgroundResource(R.drawable.iris_green);
	}
}
