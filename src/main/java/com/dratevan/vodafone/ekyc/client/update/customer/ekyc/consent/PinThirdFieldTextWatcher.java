/*
 * When the third confirm-Aadhaar field of RetailerVerificationFragment2 reaches 4 characters,
 * greys it, highlights and focuses reAadharFirst, and hides the soft keyboard. Unlike the first
 * two watchers, both the focus move and the keyboard hiding happen in afterTextChanged.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * aadhaar third field text watcher
 */

class PinThirdFieldTextWatcher implements TextWatcher {

    final RetailerVerificationFragment2 owner;
    final GradientDrawable drawable;

    PinThirdFieldTextWatcher(RetailerVerificationFragment2 owner,
                             GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    /**
     * Left empty because the focus change for this field is done in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.confirmAadharThird.getText().length() == 4) {
            owner.confirmAadharThird.setBackgroundResource(R.color.aadhar_grey);
            owner.reAadharFirst.setBackgroundDrawable(drawable);
            owner.reAadharFirst.requestFocus();
            // After the focus move, the focused view supplies the window token that
            // hideSoftInputFromWindow needs; if no view has focus, the keyboard is left as it is.
            View view = owner.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
    }
}
