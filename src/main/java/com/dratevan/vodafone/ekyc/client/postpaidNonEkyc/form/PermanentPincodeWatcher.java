package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the permanent address pincode. Every edit that leaves six characters starts the
 * state and city lookup for that pincode, which refills the city spinner and state field.
 */
class PermanentPincodeWatcher implements TextWatcher {

    final PostpaidNonEkycForm screen;

    PermanentPincodeWatcher(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String pincode = s.toString().trim();
        if (pincode.length() == 6) {
            new StateCityFetchTask(screen, screen.activity, screen.circleCode, "", "", pincode).execute();
        }
    }

}
