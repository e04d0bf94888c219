/*
 * Watches aadhaarFirstPart. At exactly four characters, onTextChanged moves focus to
 * aadhaarSecondPart and afterTextChanged greys the first field and highlights the second. After
 * that, the host recomputes field enabled states on every change.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/** TextWatcher for the first Aadhaar part. */
class AadhaarFieldIWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarFieldIWatcher(SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}
	

	@Override
	public void onTextChanged(CharSequence typedText, int start, int before,
			int count) {
		// A length of exactly four is the trigger, so any change that leaves the field full,
		// including a paste, advances focus.
		if (host.aadhaarFirstPart.getText().length() == 4) {
			host.aadhaarSecondPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
        if (host.aadhaarFirstPart.getText().length() == 4)
        {
       	 host.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
       	 host.aadhaarSecondPart.setBackgroundDrawable(highlightDrawable);
        }
        host.updateFieldEnabledStates();

	}
}
