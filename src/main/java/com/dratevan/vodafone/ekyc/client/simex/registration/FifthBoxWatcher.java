/*
 * Watches vidThirdPart in the four-part VID entry. Once the box holds four characters, focus jumps
 * to vidFourthPart, the full box turns grey and vidFourthPart gets the border highlight.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FifthBoxWatcher implements TextWatcher {

    final SimexRegistrationFragment fragment;

    FifthBoxWatcher(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked while the text changes, so focus moves on as soon as the fourth character lands.
        if (fragment.vidThirdPart.getText().length() == 4) {
            fragment.vidFourthPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, not only when the box fills, so deletions also update which fields
        // are enabled.
        fragment.updateFieldsEnabled();
        if (fragment.vidThirdPart.getText().length() == 4) {
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFourthPart.setBackgroundDrawable(fragment.borderDrawable);
        }
    }
}
