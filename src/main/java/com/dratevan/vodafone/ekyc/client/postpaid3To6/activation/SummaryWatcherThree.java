/*
 * Rebuilds the tele-verification summary sentence after a watched edit, from the title spinner,
 * the local reference name and phone, and the telecaller number. It stores the sentence in
 * owner.pendingValue2 and shows it in teleVerfStatusField. Every field is read fresh, not s, so
 * the result doesn't depend on which field changed.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SummaryWatcherThree implements TextWatcher {
    final PostPaidSubmitCafFragment owner;

    SummaryWatcherThree(PostPaidSubmitCafFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String title = owner.titleSpinner.getSelectedItem().toString();
        // "Select" in any case counts as no title. For example, title Select, names F and L, phone
        // P and telecaller T give the first string + " F L " + the second string + " P " + the
        // third string + " T".
        if (title.equalsIgnoreCase("Select"))
            title = "";
        String f_name = owner.localRefFirstNameField.getText().toString();
        String l_name = owner.localRefLastNameField.getText().toString();
        String locPhone = owner.localRefPhoneField.getText().toString();
        // The values are used as typed, without trimming, so stray spaces in a field carry into
        // the sentence.
        String teleNumber = owner.telecallerNumberField.getText().toString();

        // Empty fields still add their spaces, so a missing last name leaves two spaces in a row.
        // pendingValue2 always matches the shown text.
        owner.pendingValue2 = owner.context.getResources().getString(R.string.tele_verif_first_string)
                + title + " " + f_name + " " + l_name + " "
                + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + locPhone + " "
                + owner.context.getResources().getString(R.string.tele_verif_third_string) + " "
                + teleNumber;
        owner.teleVerfStatusField.setText(owner.pendingValue2);
    }
}
