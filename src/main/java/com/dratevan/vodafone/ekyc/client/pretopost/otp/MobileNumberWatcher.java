package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard once the customer mobile number has all ten digits.
 */
class MobileNumberWatcher implements TextWatcher {
    final GenerateOtpFragment owner;

    MobileNumberWatcher(GenerateOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skipped when the edit removes text at the end, so deleting does not hide the keyboard.
        if (s.length() > start) {
            String mobileNumber = owner.mobileNumberField.getText().toString().trim();
            if (mobileNumber.length() == 10 && owner.getActivity() != null) {
                View view = owner.getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
