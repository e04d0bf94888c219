/*
 * Watches the first Aadhaar group on SimexRegistrationFragment: at four characters it moves focus
 * to the second group, greys the first and gives the second the shared border.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstPartTextWatcher implements TextWatcher {
	final SimexRegistrationFragment screen;

	FirstPartTextWatcher(SimexRegistrationFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (screen.aadhaarFirstPart.getText().length() == 4) {
			screen.aadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enablement is refreshed on every edit, before and after the four-character styling.
		screen.updateFieldsEnabled();
		if (screen.aadhaarFirstPart.getText().length() == 4) {
			screen.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			screen.aadhaarSecondPart.setBackgroundDrawable(screen.borderDrawable);
		}
		screen.updateFieldsEnabled();
	}
}
