/*
 * After each edit, rebuilds teleVerifMessage from localRefFirstNameInput, localRefMobileInput and
 * retailerMobileInput, and writes it to the static teleVerfCheckView. Unlike the address watchers,
 * it always uses the first-name field and never checks localRefNameLayout.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * TextWatcher for the tele-verification summary field. Rebuilds the summary message
 * from the local ref first name, local ref mobile, and retailer mobile on every change.
 */
class TeleVerifSummaryWatcher implements TextWatcher {

    final UceCifFragment owner;

    TeleVerifSummaryWatcher(UceCifFragment owner) {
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
        String firstName = owner.localRefFirstNameInput.getText().toString().trim();
        String localRefMobile = owner.localRefMobileInput.getText().toString();
        String retailerMobile = owner.retailerMobileInput.getText().toString();
        // Example: first name "A", local mobile "111" and retailer mobile "222" give first + " A "
        // + second + " 111 " + third + " 222".
        owner.teleVerifMessage = owner.hostContext.getResources().getString(R.string.tele_verif_first_string) + " " + firstName + " " + owner.hostContext.getResources().getString(R.string.tele_verif_second_string) + " " + localRefMobile + " " + owner.hostContext.getResources().getString(R.string.tele_verif_third_string) + " " + retailerMobile;

        // The Editable argument is ignored, so the text is the same whichever of the fields
        // triggered the change.
        UceCifFragment.teleVerfCheckView.setText(owner.teleVerifMessage);
    }
}
