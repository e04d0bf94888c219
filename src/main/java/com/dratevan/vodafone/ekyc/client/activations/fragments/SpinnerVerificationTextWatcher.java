/*
 * Text watcher that rebuilds the owner's tele-verification message after every edit, prefixing the
 * reference first name with the title chosen in the reference title spinner. It stores the message
 * on the owner and shows it in the static message view.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SpinnerVerificationTextWatcher implements TextWatcher {
    final SummaryActivationFragment owner;

    SpinnerVerificationTextWatcher(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {

        // for spinner and edit text
        String refTitle = owner.refTitleSpinner.getSelectedItem().toString();
        // The placeholder "select", in any case, counts as no title.
        if (refTitle.equalsIgnoreCase("select")) {
            refTitle = "";
        }

        // A space always follows the title, so with no title the name is preceded by one space;
        // for example, "" + " " + "Name" gives " Name".
        String refCust = refTitle + " " + owner.localRefFirstNameEdit.getText().toString().trim();
        String refMobile = owner.localRefMobileEdit.getText().toString();
        String retMobile = owner.retailerMobileEdit.getText().toString();

        // No extra space is added after the first string here; the space before the name comes
        // only from refCust.
        owner.teleVerfMessageValue = (owner.context.getResources().getString(R.string.tele_verif_first_string) + refCust
                + " " + owner.context.getResources().getString(R.string.tele_verif_second_string) + " "
                + refMobile + " " + owner.context.getResources().getString(R.string.tele_verif_third_string) + " " + retMobile);


        SummaryActivationFragment.teleVerfText.setText(owner.teleVerfMessageValue);
    }
}
