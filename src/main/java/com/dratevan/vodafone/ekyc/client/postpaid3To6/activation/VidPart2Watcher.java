/*
 * Moves from the second VID box to the third once it has four characters, after resyncing which
 * consent-screen fields are enabled, and swaps the grey and highlight backgrounds between them.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidPart2Watcher implements TextWatcher {
	final RetailerConsentFragment fragment;
	final GradientDrawable shape;

	VidPart2Watcher(final RetailerConsentFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(fragment.vidPart2.getText().length() == 4){
			fragment.vidPart3.requestFocus();
		}
	}

	public void afterTextChanged(Editable editable) {
		// syncFieldsEnabled runs on every edit, also when text is removed below four characters.
		fragment.syncFieldsEnabled();
		if(fragment.vidPart2.getText().length() == 4){
			fragment.vidPart2.setBackgroundResource(R.color.aadhar_grey);
			fragment.vidPart3.setBackgroundDrawable(shape);
		}
	}

}
