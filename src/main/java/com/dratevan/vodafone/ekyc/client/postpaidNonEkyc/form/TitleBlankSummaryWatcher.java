/*
 * On each edit of a watched field, afterTextChanged reads the title spinner and four text fields
 * from the form, writes one combined line to pendingLabel, then saves the title, both names and
 * both numbers under fixed preference keys. When the title is Select, an empty title is used, both
 * in the summary and in txtTitle. The other two callbacks are empty.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Rebuilds the local-reference summary in pendingLabel and stores each field on every change. All
 * fields are reread, so it does not matter which watched field fired.
 */
class TitleBlankSummaryWatcher implements TextWatcher {

    final PostpaidNonEkycForm screen;

    TitleBlankSummaryWatcher(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        // getSelectedItem is called without a null check, so the title spinner must have a
        // selected item before any watched field changes.
        String title = this.screen.titleSpinner.getSelectedItem().toString();
        // The match ignores case, so any spelling of Select becomes an empty title. The summary
        // then holds two spaces between the first resource string and the first name.
        if (title.equalsIgnoreCase("Select")) {
            title = "";
        }
        // Field text is used untrimmed, so leading or trailing spaces reach both pendingLabel and
        // the saved values.
        String fName = this.screen.localRefFirstNameField.getText().toString();
        String lName = this.screen.localRefLastNameField.getText().toString();
        String phoneNumber = this.screen.localRefPhoneField.getText().toString();
        String retPhoneNumber = this.screen.localRefPosNumberField.getText().toString();

        // Empty fields still add their separators, so blank names or numbers leave runs of spaces
        // in pendingLabel.
        this.screen.pendingLabel = this.screen.activity.getResources().getString(R.string.tele_verif_first_string_non_ekyc) + " " + title + " " + fName
                + " " + lName + " " + this.screen.activity.getResources().getString(R.string.tele_verif_second_string_non_ekyc) + " " + phoneNumber
                + " " + this.screen.activity.getResources().getString(R.string.tele_verif_third_string_non_ekyc) + " " + retPhoneNumber;

        // Both branches build a local string from the first name and the two numbers.
        // alternateFlowEnabled picks only its first resource string, and the title and last name
        // are left out.
        if (this.screen.alternateFlowEnabled) {
            String teleVerificationText = this.screen.activity.getResources().getString(R.string.tele_verif_first_string) + " " + fName + " "
                    + this.screen.activity.getResources().getString(R.string.tele_verif_second_string) + " " + phoneNumber + " "
                    + this.screen.activity.getResources().getString(R.string.tele_verif_third_string) + " " + retPhoneNumber;
        }
        else {
            String teleVerificationText = this.screen.activity.getResources().getString(R.string.tele_verif_first_string_dkyc_circle_off) + " " + fName
                    + " " + this.screen.activity.getResources().getString(R.string.tele_verif_second_string) + " " + phoneNumber + " "
                    + this.screen.activity.getResources().getString(R.string.tele_verif_third_string) + " " + retPhoneNumber;
        }
        // The five saves run after pendingLabel is set and overwrite the same keys on every
        // keystroke.
        SecurePreferenceHelper.saveSecureString(this.screen.activity, "txtTitle", title);
        SecurePreferenceHelper.saveSecureString(this.screen.activity, "txtFname", fName);
        SecurePreferenceHelper.saveSecureString(this.screen.activity, "txtLName", lName);
        SecurePreferenceHelper.saveSecureString(this.screen.activity, "txtPhone", phoneNumber);
        SecurePreferenceHelper.saveSecureString(this.screen.activity, "txtRetPhone", retPhoneNumber);
    }

}
