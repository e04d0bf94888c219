/*
 * Text watcher for the reAadharSecond segment. At exactly 4 characters, focus moves to
 * reAadharThird. After the change, reAadharSecond turns flat grey and reAadharThird gets the
 * caller's drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondPartWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    /**
     * Highlight for the next segment, reused on every qualifying change rather than rebuilt.
     */
    final GradientDrawable drawable;

    AadhaarSecondPartWatcher(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.reAadharSecond.getText().length() == 4) {
            fragment.reAadharThird.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads reAadharSecond directly, so a fifth character or a deletion leaves both
        // backgrounds as they are.
        if (fragment.reAadharSecond.getText().length() == 4) {
            fragment.reAadharSecond.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadharThird.setBackgroundDrawable(drawable);
        }
    }
}
