/*
 * Text watcher that rebuilds the tele-verification sentence after any edit. It reads the title,
 * the local reference first and last name and phone, and the telecaller field from the owner form,
 * then stores the result in owner.defaultText and shows it in teleVerfText.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class TeleVerifDisplayWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    TeleVerifDisplayWatcher(PostpaidCafForm owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {

        String userTitle = owner.titleSpinner.getSelectedItem().toString();

        // The placeholder title Select counts as no title. With first name A, last name B, phone
        // 98 and telecaller T, the result is the first string, then " A B ", the second string, "
        // 98 ", the third string and " T".
        if (userTitle.equalsIgnoreCase("Select"))
            userTitle = "";

        String userFirstName = owner.localRefFirstName.getText().toString();
        String userLastName = owner.localRefLastName.getText().toString();
        String userMobileNumber = owner.localRefPhone.getText().toString();
        String userTeleCaller = owner.telecallerField.getText().toString();


        // The edited text s is not read; every field is re-read, so the result does not depend on
        // which field fired. The parts are joined with single spaces, so an empty field leaves a
        // double space.
        owner.defaultText = owner.context.getResources().getString(R.string.tele_verif_first_string) + userTitle + " " + userFirstName + " " + userLastName + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + userMobileNumber + " " + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + userTeleCaller;
        owner.teleVerfText.setText(owner.defaultText);
    }
}
