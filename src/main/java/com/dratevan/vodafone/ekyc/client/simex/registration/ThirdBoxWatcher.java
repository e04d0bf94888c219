/*
 * Watches vidFirstPart. Once it holds four characters, focus moves to vidSecondPart, the first box
 * turns grey and vidSecondPart gets the fragment's border drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdBoxWatcher implements TextWatcher {

    final SimexRegistrationFragment fragment;

    ThirdBoxWatcher(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked while the text changes, so focus advances as the fourth character is typed.
        if (fragment.vidFirstPart.getText().length() == 4) {
            fragment.vidSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refreshes the enabled fields on every edit, including deletions.
        fragment.updateFieldsEnabled();
        if (fragment.vidFirstPart.getText().length() == 4) {
            fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(fragment.borderDrawable);
        }
    }
}
