/*
 * Moves focus from the second Aadhaar box to the third once the second holds four characters.
 * After each change, if the third box is already full, it shows the ready state: grey third box,
 * green iris icon and a filled next button.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldTextWatcher implements TextWatcher {

	final RetailerVerificationFragment owner;
	final GradientDrawable emptyBoxDrawable;

	SecondFieldTextWatcher(RetailerVerificationFragment owner, GradientDrawable emptyBoxDrawable) {
		this.owner = owner;
		this.emptyBoxDrawable = emptyBoxDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs in onTextChanged, so the focus and box styling change before afterTextChanged
		// checks the third box.
		if (owner.aadhaarSecondPart.getText().length() == 4) {
			owner.aadhaarThirdPart.requestFocus();
			owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarThirdPart.setBackgroundDrawable(emptyBoxDrawable);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(owner.getResources().getColor(R.color.submit_btn_color));

		drawable.setStroke(2, owner.getResources().getColor(R.color.button_stroke));
		// This reacts to the third box, not this one, so it only fires when the second box is
		// edited while the third is already full.
		if (owner.aadhaarThirdPart.getText().length() == 4) {
			owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
			owner.nextButton.setBackgroundDrawable(drawable);

		}

	}

}
