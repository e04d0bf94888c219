/*
 * The consent screen's counterpart for the first VID box: each edit resyncs field enabling, and
 * four characters move focus to vidPart2, grey vidPart1 and highlight vidPart2.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidPart1Watcher implements TextWatcher {
	final RetailerConsentFragment fragment;
	final GradientDrawable shape;

	VidPart1Watcher(final RetailerConsentFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Fires on the edit that makes the length exactly 4, before afterTextChanged restyles the
		// boxes.
		if(fragment.vidPart1.getText().length() == 4){
			fragment.vidPart2.requestFocus();
		}	
	}

	public void afterTextChanged(Editable editable) {
		fragment.syncFieldsEnabled();
		if(fragment.vidPart1.getText().length() == 4){
			fragment.vidPart1.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidPart2.setBackgroundDrawable(shape);
		}
	}

}
