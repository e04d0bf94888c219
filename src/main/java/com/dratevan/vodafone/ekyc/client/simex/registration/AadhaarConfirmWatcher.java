/*
 * Compares the re-entered Aadhaar number with the first entry once the third confirm box is full.
 * Both numbers are rebuilt by joining the three parts held on RetailerVerificationFragment. On a
 * mismatch the fragment shows a dialog, all three confirm boxes are cleared, and the error outline
 * goes back to the first confirm box. Every view read or written here is a field of the fragment,
 * so those fields must be bound before any text changes.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AadhaarConfirmWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final GradientDrawable errorBackground;

    AadhaarConfirmWatcher(RetailerVerificationFragment fragment, GradientDrawable errorBackground) {
        this.fragment = fragment;
        this.errorBackground = errorBackground;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filling the third confirm box moves focus to the agent name field.
        if (fragment.reAadhaarThird.getText().length() == 4) {
            fragment.agentNameField.requestFocus();
        }
    }

    @Override public void afterTextChanged(Editable s) {
        if (fragment.reAadhaarThird.getText().length() == 4) {
            fragment.reAadhaarThird.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            // The keyboard is hidden only if some view in the activity currently has focus.
            View view = fragment.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)
                        fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            String typed = fragment.otpAadhaarFirstPart.getText().toString()
                    + fragment.otpAadhaarSecondPart.getText().toString()
                    + fragment.otpAadhaarThirdPart.getText().toString();
            String reEntered = fragment.reAadhaarFirst.getText().toString()
                    + fragment.reAadhaarSecond.getText().toString()
                    + fragment.reAadhaarThird.getText().toString();
            // Only the joined strings are compared, ignoring case. Parts split at different points
            // but holding the same characters in the same order therefore still match.
            if (!typed.equalsIgnoreCase(reEntered)) {
                fragment.showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
                fragment.reAadhaarFirst.requestFocus();
                // If this watcher is attached to one of the boxes being cleared, the nested
                // callback sees reAadhaarThird with fewer than four characters and returns without
                // acting.
                fragment.reAadhaarFirst.setText("");
                fragment.reAadhaarSecond.setText("");
                fragment.reAadhaarThird.setText("");
                fragment.reAadhaarSecond.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                fragment.reAadhaarThird.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
                // errorBackground marks the first confirm box as the one to fill again, while the
                // other two return to plain grey.
                fragment.reAadhaarFirst.setBackgroundDrawable(errorBackground);
            }
        }
    }
}
