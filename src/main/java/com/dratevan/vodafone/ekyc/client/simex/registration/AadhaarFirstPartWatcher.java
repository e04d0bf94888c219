/*
 * Watches the first four-digit Aadhaar input on SubscriberVerificationFragment. When it holds 4
 * characters, focus jumps to the second part, the first part turns grey and the second part gets
 * the shared highlight drawable. Every edit also asks the fragment to recompute which fields are
 * enabled.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstPartWatcher implements TextWatcher {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    AadhaarFirstPartWatcher(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly 4 restyles the fields. Deleting back to 3 does not undo the
        // grey background here.
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarSecondPart.setBackgroundDrawable(drawable);
        }
        // Runs on every edit, full or not, so the enabled state also follows partial input.
        fragment.updateFieldEnabledState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Android calls onTextChanged before afterTextChanged, so focus moves to the second part
        // before the backgrounds are restyled.
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.requestFocus();
        }
    }
}
