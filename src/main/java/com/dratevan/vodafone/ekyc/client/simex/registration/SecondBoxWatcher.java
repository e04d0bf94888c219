/*
 * Watches aadhaarFirstPart. Reaching four characters moves focus to aadhaarSecondPart, greys the
 * first box and highlights the second with the fragment's border drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondBoxWatcher implements TextWatcher {

    final SimexRegistrationFragment fragment;

    SecondBoxWatcher(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Done while the text changes, so the next box takes focus right after the fourth
        // character.
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarSecondPart.setBackgroundDrawable(fragment.borderDrawable);
        }
        // Unlike the VID watchers, the enabled-field refresh here runs after the background update
        // and on every edit.
        fragment.updateFieldsEnabled();
    }
}
