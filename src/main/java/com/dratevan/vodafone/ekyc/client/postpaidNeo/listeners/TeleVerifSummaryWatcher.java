/*
 * Text watcher that recomposes the tele-verification sentence whenever watched text changes. It
 * uses the owner form's selected title, local reference names and phone, and telecaller, keeps the
 * sentence in owner.defaultText, and puts it into teleVerfText.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class TeleVerifSummaryWatcher implements TextWatcher {
    final PostpaidCafForm owner;

    TeleVerifSummaryWatcher(PostpaidCafForm owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        String userTitle = owner.titleSpinner.getSelectedItem().toString();

        // Selecting the placeholder Select leaves the title empty. For example, A, B, 98 and T
        // yield the first string, " A B ", the second string, " 98 ", the third string and " T".
        if (userTitle.equalsIgnoreCase("Select"))
            userTitle = "";

        String userFirstName = owner.localRefFirstName.getText().toString();
        String userLastName = owner.localRefLastName.getText().toString();
        String userMobileNumber = owner.localRefPhone.getText().toString();
        String userTeleCaller = owner.telecallerField.getText().toString();


        // s is never used; the whole sentence is rebuilt from the current field values each time.
        // Every part is separated by a space, so any empty field produces two adjacent spaces.
        owner.defaultText = owner.context.getResources().getString(R.string.tele_verif_first_string) + userTitle + " " + userFirstName + " " + userLastName + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + userMobileNumber + " " + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + userTeleCaller;
        owner.teleVerfText.setText(owner.defaultText);
    }
}
