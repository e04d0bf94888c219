package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Watches vidThirdPart and hands off to vidFourthPart at 4 characters.
 */
class FifthDigitsWatcher implements TextWatcher{

	final GradientDrawable background;
	final RetailerConsentFragment watcherForm;

	FifthDigitsWatcher(RetailerConsentFragment targetForm, GradientDrawable grayDrawable) {
		this.watcherForm = targetForm;
		this.background = grayDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		if (watcherForm.vidThirdPart.getText().length() == 4) {

			// The filled box turns grey and the next box gets the shared highlight drawable.
			watcherForm.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			watcherForm.vidFourthPart.setBackgroundDrawable(background);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (watcherForm.vidThirdPart.getText().length() == 4) {
			// Focus moves during the change, so typing goes on in vidFourthPart without a
			// tap.
			watcherForm.vidFourthPart.requestFocus();
		}

	}

}
