package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Watches vidSecondPart and hands off to vidThirdPart at 4 characters.
 */
class FourthDigitsWatcher implements TextWatcher{

	final GradientDrawable background;
	final RetailerConsentFragment watcherForm;

	FourthDigitsWatcher(RetailerConsentFragment targetForm, GradientDrawable grayDrawable) {
		this.watcherForm = targetForm;
		this.background = grayDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		if (watcherForm.vidSecondPart.getText().length() == 4) {

			// The filled box turns grey and the next box gets the shared highlight drawable.
			watcherForm.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
			watcherForm.vidThirdPart.setBackgroundDrawable(background);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (watcherForm.vidSecondPart.getText().length() == 4) {
			// Focus moves during the change, so typing goes on in vidThirdPart without a tap.
			watcherForm.vidThirdPart.requestFocus();
		}

	}

}
