/*
 * Text watcher for SimexRegistrationFragment. Once the second four-digit part of the ID number
 * holds four characters, it moves focus to the third part, greys the second field and gives the
 * third the active background.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class DigitsTextWatcher implements TextWatcher {
    final SimexRegistrationFragment owner;
    final GradientDrawable activeBackground;

    DigitsTextWatcher(final SimexRegistrationFragment simexRegistrationFragment, final GradientDrawable activeBackground) {
        owner = simexRegistrationFragment;
        this.activeBackground = activeBackground;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // When 4digits are entered set the flow focus to Next edittext
        if (owner.aadhaarSecondPart.getText().length() == 4) {
            owner.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    	// Field enablement is refreshed on every change, before the four-character check runs.
    	owner.updateFieldsEnabled();
    	
        if (owner.aadhaarSecondPart.getText().length() == 4) {
        	owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarThirdPart.setBackgroundDrawable(activeBackground);

        }
    }

}
