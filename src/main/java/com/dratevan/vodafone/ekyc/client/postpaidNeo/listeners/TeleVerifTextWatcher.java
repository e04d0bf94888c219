/*
 * Text watcher that regenerates the tele-verification sentence after each change. It combines the
 * owner form's title, local reference first and last name and phone, and telecaller text, then
 * writes the outcome to owner.defaultText and to teleVerfText.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class TeleVerifTextWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    TeleVerifTextWatcher(PostpaidCafForm owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {

        String userTitle = owner.titleSpinner.getSelectedItem().toString();

        // The placeholder Select, compared without case, becomes an empty title. With A, B, 98 and
        // T the output is the first string, " A B ", the second string, " 98 ", the third string
        // and " T".
        if (userTitle.equalsIgnoreCase("Select"))
            userTitle = "";

        String userFirstName = owner.localRefFirstName.getText().toString();
        String userLastName = owner.localRefLastName.getText().toString();
        String userMobileNumber = owner.localRefPhone.getText().toString();
        String userTeleCaller = owner.telecallerField.getText().toString();


        // The changed Editable is not consulted; all fields are read fresh on every call. Single
        // spaces separate each part, so blank fields leave extra spaces in the sentence.
        owner.defaultText = owner.context.getResources().getString(R.string.tele_verif_first_string) + userTitle + " " + userFirstName + " " + userLastName + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + userMobileNumber + " " + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + userTeleCaller;
        owner.teleVerfText.setText(owner.defaultText);
    }
}
