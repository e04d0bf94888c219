/*
 * Watches vidThirdPart. At exactly four characters, onTextChanged moves focus to vidFourthPart.
 * afterTextChanged has the host recompute enabled states before greying the third field and
 * highlighting the fourth.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/** TextWatcher for the third VID part. */
class AadhaarFieldThreeWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarFieldThreeWatcher(SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}
	

	@Override
	public void onTextChanged(CharSequence typedText, int start, int before,
			int count) {
		if (host.vidThirdPart.getText().length() == 4) {
			host.vidFourthPart.requestFocus();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		host.updateFieldEnabledStates();

		// This is the same four-character test as in onTextChanged, so focus and highlight move to
		// vidFourthPart together.
		if (host.vidThirdPart.getText().length() == 4) {
			host.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			host.vidFourthPart.setBackgroundDrawable(highlightDrawable);
		}

	}
}
