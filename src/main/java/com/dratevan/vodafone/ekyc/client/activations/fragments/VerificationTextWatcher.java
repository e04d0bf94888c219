/*
 * Text watcher that rebuilds the owner's tele-verification message after every edit from the
 * reference first name, the reference mobile and the retailer mobile. It stores the message on the
 * owner and shows it in the static message view.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VerificationTextWatcher implements TextWatcher {
    final SummaryActivationFragment owner;

    VerificationTextWatcher(SummaryActivationFragment owner) {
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

        // Only the name is trimmed; both mobile numbers are used exactly as typed.
        String refCust = owner.localRefFirstNameEdit.getText().toString().trim();
        String refMobile = owner.localRefMobileEdit.getText().toString();
        String retMobile = owner.retailerMobileEdit.getText().toString();

        // Single spaces join the pieces: first + " " + name + " " + second + " " + refMobile + " "
        // + third + " " + retMobile. With an empty name this gives two spaces between the first
        // and second strings.
        owner.teleVerfMessageValue = (owner.context.getResources().getString(R.string.tele_verif_first_string) + " " + refCust
                + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " "
                + refMobile + " " + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + retMobile);

        SummaryActivationFragment.teleVerfText.setText(owner.teleVerfMessageValue);
    }
}
