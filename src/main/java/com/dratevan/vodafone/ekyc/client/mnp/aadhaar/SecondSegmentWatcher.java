/*
 * Text watcher that moves focus from aadhaarSecondPart to aadhaarThirdPart once the second field
 * holds four characters. After every edit it refreshes the fragment's editable state. When
 * aadhaarThirdPart holds four characters, it also greys that field and gives the next button a
 * filled, outlined background.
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

/* package */class SecondSegmentWatcher implements TextWatcher {
	final SubscriberDetailsFragment fragment;
	final GradientDrawable focusDrawable;
	
	/* package */ SecondSegmentWatcher(SubscriberDetailsFragment fragment, GradientDrawable focusDrawable) {
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		fragment.updateEditableState();
		
		// The button background is built on each edit but used only when the third field is full.
		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		drawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

		
		// Checks the third field, not the watched second one, so the next button is styled only
		// once the last segment has four characters.
		if(fragment.aadhaarThirdPart.getText().length() == 4) {
			fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.nextButton.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Here focus and both backgrounds change in onTextChanged, as soon as the fourth character
		// is typed, rather than in afterTextChanged.
		if(fragment.aadhaarSecondPart.getText().length() == 4) {
			fragment.aadhaarThirdPart.requestFocus();
			fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarThirdPart.setBackgroundDrawable(focusDrawable);
		}
	}

}
