/*
 * Text watcher for the second group: when it reaches four characters, focus moves to the third
 * group and the highlight moves with it.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondPartWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    SecondPartWatcher(RetailerVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.focusDrawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        // Focus moves here in onTextChanged while backgrounds change in afterTextChanged; both
        // test for length four, so deleting back to four repeats them.
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (fragment.aadhaarSecondPart.getText().length() == 4) {

            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            // The GradientDrawable instance passed to the constructor is reused here.
            fragment.aadhaarThirdPart.setBackgroundDrawable(focusDrawable);

        }
    }
}
