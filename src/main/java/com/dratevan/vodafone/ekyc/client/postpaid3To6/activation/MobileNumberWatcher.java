/*
 * Watches the subscriber contact number. When an edit leaves contactNoField at exactly ten
 * characters after trimming, it copies the number into the residential and alternate contact
 * fields and hides the soft keyboard.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MobileNumberWatcher implements TextWatcher {
    final PostPaidSubmitCafFragment owner;

    MobileNumberWatcher(PostPaidSubmitCafFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This holds whenever text remains past the change point. Deleting the last character
        // fails it: trimming eleven characters back to ten from the end gives start 10 and length
        // 10, so nothing is copied.
        if (s.length() > start) {
            // The check uses the trimmed text of contactNoField, not s, so leading or trailing
            // spaces don't count toward the ten.
            String mobileNumber = owner.contactNoField.getText().toString().trim();
            if (mobileNumber.length() == 10) {
                // A focused view is needed for its window token; with no focus, neither the copy
                // nor the keyboard hiding happens.
                View view = owner.getActivity().getCurrentFocus();
                if (view != null) {
                    // Both fields are overwritten each time a ten-character number is reached,
                    // replacing anything typed there before.
                    owner.residentialContactField.setText(mobileNumber);
                    owner.alternateContactField.setText(mobileNumber);
                    InputMethodManager inputManager =
                            (InputMethodManager) owner.getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);

                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
