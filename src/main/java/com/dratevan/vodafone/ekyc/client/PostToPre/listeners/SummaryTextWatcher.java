/*
 * Rebuilds the fragment's tele-verification message from the local reference first name, reference
 * mobile and retailer mobile after each edit, and shows it on the static teleVerfText view. It
 * leaves out the title spinner, and only afterTextChanged does any work.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SummaryTextWatcher implements TextWatcher {

    final PostToPreCifConfirmationFragment owner;

    SummaryTextWatcher(final PostToPreCifConfirmationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // The name is trimmed, so leading or trailing spaces in the field do not add to the single
        // spaces that separate the parts.
        final String localRefName = owner.et_local_ref_firstname.getText().toString().trim();
        final String localRefMobile = owner.localRefMobileField.getText().toString();
        final String tvRetailerMobile = owner.retailerMobileField.getText().toString();

        // The result is kept in the owner's teleVerfMessage, as well as shown, so the fragment can
        // reuse the latest text; a space follows the first string here.
        owner.teleVerfMessage = owner.context.getResources().getString(R.string.tele_verif_first_string) + " " + localRefName + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " " + localRefMobile + " "
                + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + tvRetailerMobile;
        PostToPreCifConfirmationFragment.teleVerfText.setText(owner.teleVerfMessage);
    }
}
