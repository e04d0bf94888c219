/*
 * Rebuilds the fragment's tele-verification message whenever the watched text changes, and puts it
 * on the static teleVerfText view. The message joins the three tele_verif strings with the title
 * chosen in refTitleSpinner, the local reference first name, the reference mobile and the retailer
 * mobile. Only afterTextChanged does any work; the other two callbacks are empty.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SpinnerSummaryWatcher implements TextWatcher {

    final PostToPreCifConfirmationFragment owner;

    SpinnerSummaryWatcher(final PostToPreCifConfirmationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        String customerTitle = owner.refTitleSpinner.getSelectedItem().toString();
        if(customerTitle.equalsIgnoreCase("Select")) {
            // The "Select" placeholder counts as no title, so the first string is then followed
            // directly by a space and the first name.
            customerTitle = "";
        }
        final String localRefMobile = owner.localRefMobileField.getText().toString();
        final String tvRetailerMobile = owner.retailerMobileField.getText().toString();

        // No space is placed between the first string and the title, and the name is not trimmed;
        // the whole message is rebuilt on every edit.
        owner.teleVerfMessage = owner.context.getResources().getString(R.string.tele_verif_first_string) + customerTitle + " " + owner.et_local_ref_firstname.getText().toString() + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + localRefMobile + " "
                + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + tvRetailerMobile;
        PostToPreCifConfirmationFragment.teleVerfText.setText(owner.teleVerfMessage);
    }
}
