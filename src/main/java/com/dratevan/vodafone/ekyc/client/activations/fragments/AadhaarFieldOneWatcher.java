/*
 * Watches vidFirstPart. At exactly four characters, onTextChanged moves focus to vidSecondPart.
 * afterTextChanged first lets the host recompute enabled states, then greys the first field and
 * highlights the second.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/** TextWatcher for the first VID part. */
class AadhaarFieldOneWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarFieldOneWatcher(SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public void onTextChanged(CharSequence typedText, int start, int before,
			int count) {
		if (host.vidFirstPart.getText().length() == 4) {
			host.vidSecondPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Runs on every change, including deletions below four characters, so enabled states
		// follow the field in both directions.
		host.updateFieldEnabledStates();

		if (host.vidFirstPart.getText().length() == 4) {
			host.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			host.vidSecondPart.setBackgroundDrawable(highlightDrawable);

		}

	}
}
