package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Watches vidFirstPart and hands off to vidSecondPart at 4 characters.
 */
class ThirdDigitsWatcher implements TextWatcher{

	final GradientDrawable background;
	final RetailerConsentFragment watcherForm;

	ThirdDigitsWatcher(RetailerConsentFragment targetForm,
			GradientDrawable grayDrawable) {
		this.watcherForm = targetForm;
		this.background = grayDrawable;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		if (watcherForm.vidFirstPart.getText().length() == 4) {

			// The filled box turns grey and the next box gets the shared highlight drawable.
			watcherForm.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			watcherForm.vidSecondPart.setBackgroundDrawable(background);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (watcherForm.vidFirstPart.getText().length() == 4) {
			// Focus moves during the change, so typing goes on in vidSecondPart without a tap.
			watcherForm.vidSecondPart.requestFocus();
		}

	}

}
