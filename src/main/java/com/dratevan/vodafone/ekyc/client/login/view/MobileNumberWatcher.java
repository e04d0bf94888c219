package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard once a complete ten-digit mobile number has been typed on the
 * want-to-be-retailer form.
 */
class MobileNumberWatcher implements TextWatcher {
    final ActivityWantToBeRetailer owner;

    MobileNumberWatcher(ActivityWantToBeRetailer owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skipped when the edit removes text at the end, so deleting does not hide the keyboard.
        if (s.length() > start) {
            String mobileNumber = owner.mobileEditText.getText().toString().trim();
            if (mobileNumber.length() == 10) {
                View view = owner.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
