package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

/**
 * Watches the alternate contact number. Any edit marks the number as not yet available, and a
 * valid ten-digit number is checked with the server, which sets isFlagTwo again on success.
 */
class AlternateContactWatcher implements TextWatcher {

    final PostpaidNonEkycForm screen;

    AlternateContactWatcher(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.isFlagTwo = false;
    }

    public void afterTextChanged(Editable s) {
        String number = s.toString().trim();
        if (number.length() == 10 && AadhaarValidator.isValidMobileNumber(number)) {
            new AlternateNumberTask(screen, screen.activity, number).execute();
        }
    }

}
