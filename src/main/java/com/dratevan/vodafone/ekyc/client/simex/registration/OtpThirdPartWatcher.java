/*
 * Ends the three-box OTP Aadhaar entry and hands over to the confirmation row; all work happens in
 * afterTextChanged, once the edit is applied.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * When otpAadhaarThirdPart reaches 4 characters, focus and highlight move to the first confirmation
 * box (reAadhaarFirst) and the keyboard is hidden.
 */
class OtpThirdPartWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    /**
     * Shared outline drawable placed on the box that receives focus next, here reAadhaarFirst.
     */
    final GradientDrawable highlight;

    OtpThirdPartWatcher(RetailerVerificationFragment fragment,
                        GradientDrawable highlight) {

        this.fragment = fragment;
        this.highlight = highlight;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Unlike the earlier box watchers, focus moves here in afterTextChanged rather than
        // onTextChanged, and it moves before the keyboard is hidden.
        if (fragment.otpAadhaarThirdPart.getText().length() == 4) {
            fragment.otpAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadhaarFirst.setBackgroundDrawable(highlight);
            fragment.reAadhaarFirst.requestFocus();

            // hide the keyboard once the field is filled
            View focusedView = fragment.getActivity()
                    .getCurrentFocus();
            // The keyboard is hidden through the window token of the view focused now, which is
            // reAadhaarFirst if the request above succeeded; with no focused view the step is
            // skipped.
            if (focusedView != null) {
                InputMethodManager inputManager = (InputMethodManager) fragment.
                        getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        0);
            }
        }
    }
}
