/*
 * Text watcher on vidFirstPart that asks the fragment to refresh its editable state after every
 * edit. Once the field holds exactly four characters, it moves focus to vidSecondPart, greys the
 * first field and gives the second the focus outline.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * This Callback class updates the segment backgrounds and shifts the cursor focus to the second segment of the VID.
 * 
 *
 */

/* package */class FifthSegmentWatcher implements TextWatcher {
	final SubscriberDetailsFragment fragment;
	final GradientDrawable focusDrawable;
	
	/* package */ FifthSegmentWatcher(SubscriberDetailsFragment fragment, GradientDrawable focusDrawable) {
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Runs on every change, deletions included, before the length check, so the state stays
		// current even below four characters.
		fragment.updateEditableState();
		
		if(fragment.vidFirstPart.getText().length() == 4) {
			fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidSecondPart.setBackgroundDrawable(focusDrawable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Focus moves in onTextChanged as the fourth character lands. afterTextChanged then
		// restyles both backgrounds for the same edit.
		if(fragment.vidFirstPart.getText().length() == 4) {
			fragment.vidSecondPart.requestFocus();
		}
	}

}
