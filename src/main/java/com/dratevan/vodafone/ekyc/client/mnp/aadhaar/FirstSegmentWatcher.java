/*
 * Text watcher on aadhaarFirstPart that refreshes the fragment's editable state after each edit.
 * When the field holds exactly four characters, it moves focus to aadhaarSecondPart, greys the
 * first field and gives the second field the focus outline.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * This Callback class updates the segment backgrounds and shifts the cursor focus to the second segment of aadhaar.
 * 
 *
 */

/* package */class FirstSegmentWatcher implements TextWatcher {
	final SubscriberDetailsFragment fragment;
	final GradientDrawable focusDrawable;
	
	/* package */ FirstSegmentWatcher(SubscriberDetailsFragment fragment, GradientDrawable focusDrawable) {
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Called before the length check, so deletions, which never reach four, still update the
		// state.
		fragment.updateEditableState();
		
		if(fragment.aadhaarFirstPart.getText().length() == 4) {
			fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Typing the fourth character makes the jump. With a length of 3 or 5, focus stays in the
		// first field.
		if(fragment.aadhaarFirstPart.getText().length() == 4) {
			fragment.aadhaarSecondPart.requestFocus();
		}
	}

}
