/*
 * Watches vidSecondPart. A full four-character box sends focus to vidThirdPart, greys itself and
 * highlights vidThirdPart with the fragment's border drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FourthBoxWatcher implements TextWatcher {

    final SimexRegistrationFragment fragment;

    FourthBoxWatcher(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs in onTextChanged so focus moves while the fourth character is being entered.
        if (fragment.vidSecondPart.getText().length() == 4) {
            fragment.vidThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every edit, so deleting a character also updates which fields are enabled.
        fragment.updateFieldsEnabled();
        if (fragment.vidSecondPart.getText().length() == 4) {
            fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidThirdPart.setBackgroundDrawable(fragment.borderDrawable);
        }
    }
}
