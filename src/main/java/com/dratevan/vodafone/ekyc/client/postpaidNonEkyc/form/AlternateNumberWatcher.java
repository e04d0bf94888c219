/*
 * Copies the alternate number into two contact fields, saves it under a preference key and hides
 * the keyboard, all from onTextChanged, once the typed text reaches 10 characters; the other two
 * callbacks are empty.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AlternateNumberWatcher implements TextWatcher {

    final PostpaidNonEkycForm screen;

    AlternateNumberWatcher(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits that leave no text at or after start, such as deleting the last character, are
        // skipped; appending still passes, e.g. start 9 and new length 10.
        if (s.length() > start) {

            String alternate_Number = this.screen.alternateNoInput.getText().toString().trim();
            // The trimmed text must be exactly 10 characters, so at 9 or 11 nothing is copied,
            // saved or hidden.
            if (alternate_Number.length() == 10) {
                View v = this.screen.activity.getCurrentFocus();

                // The focused view supplies the window token for hiding the keyboard; with no
                // focus, the copy and save are skipped as well.
                if (v != null) {
                    this.screen.alternateContactField2.setText(alternate_Number);
                    this.screen.alternateContactField.setText(alternate_Number);
                    // The saved value is read back from alternateContactField, which was just set
                    // to the same trimmed number.
                    SecurePreferenceHelper.saveSecureString(this.screen.activity, "subsciber_alternate_number_non_ekyc_postpaid",
                            this.screen.alternateContactField.getText().toString());
                    InputMethodManager imm = (InputMethodManager) this.screen.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }

}
