/*
 * Text watcher that, after each edit, rebuilds the tele-verification sentence from the owner
 * form's title, local reference first and last name and phone, and telecaller fields. It saves the
 * sentence in owner.defaultText and displays it in teleVerfText.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class TeleVerifPreviewWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    TeleVerifPreviewWatcher(PostpaidCafForm owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        String userTitle = owner.titleSpinner.getSelectedItem().toString();

        // A title of Select, in any case, is treated as blank. Fields A, B, 98 and T then give the
        // first string, " A B ", the second string, " 98 ", the third string and " T".
        if (userTitle.equalsIgnoreCase("Select"))
            userTitle = "";

        String userFirstName = owner.localRefFirstName.getText().toString();
        String userLastName = owner.localRefLastName.getText().toString();
        String userMobileNumber = owner.localRefPhone.getText().toString();
        String userTeleCaller = owner.telecallerField.getText().toString();


        // The Editable argument is ignored and all fields are read again, so each call gives the
        // same text for the same form state. Because parts are joined by spaces, empty fields
        // leave doubled spaces.
        owner.defaultText = owner.context.getResources().getString(R.string.tele_verif_first_string) + userTitle + " " + userFirstName + " " + userLastName + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + userMobileNumber + " " + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + userTeleCaller;
        owner.teleVerfText.setText(owner.defaultText);
    }
}
