/*
 * Text watcher for the reAadharFirst segment. Once it holds exactly 4 characters, focus moves to
 * reAadharSecond. After the change, reAadharFirst turns flat grey and reAadharSecond gets the
 * caller's drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstPartWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    /**
     * Highlight used for the next segment. The same instance is reused on every qualifying change
     * instead of being rebuilt.
     */
    final GradientDrawable drawable;

    AadhaarFirstPartWatcher(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.reAadharFirst.getText().length() == 4) {
            fragment.reAadharSecond.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks reAadharFirst itself rather than the editable argument, so only that field's
        // length decides the styling.
        if (fragment.reAadharFirst.getText().length() == 4) {
            fragment.reAadharFirst.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadharSecond.setBackgroundDrawable(drawable);
        }
    }
}
