/*
 * Watches vidSecondPart. At exactly four characters, onTextChanged moves focus to vidThirdPart.
 * afterTextChanged has the host recompute enabled states before greying the second field and
 * highlighting the third.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/** TextWatcher for the second VID part. */
class AadhaarFieldTwoWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarFieldTwoWatcher(SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}
	
	

	@Override
	public void onTextChanged(CharSequence typedText, int start, int before,
			int count) {
		if (host.vidSecondPart.getText().length() == 4) {
			host.vidThirdPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		host.updateFieldEnabledStates();

		// This uses the same four-character test as onTextChanged, so the highlight follows the
		// focus to vidThirdPart.
		if (host.vidSecondPart.getText().length() == 4) {
			host.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
			host.vidThirdPart.setBackgroundDrawable(highlightDrawable);
		}
	}
}
