/*
 * After each edit, rebuilds owner.teleVerifMessage from three resource strings, a reference name
 * and two mobile numbers, then shows the message in the static teleVerfCheckView. The name comes
 * from refNameInput while localRefNameLayout is visible, and from localRefFirstNameInput
 * otherwise.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * TextWatcher that rebuilds the tele-verification message on every change,
 * using the reference name when its layout is visible.
 */
class TeleVerifAddressWatcher implements TextWatcher {

    final UceCifFragment owner;

    TeleVerifAddressWatcher(UceCifFragment owner) {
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
        String name;
        // Visibility is checked on every edit, so the name source changes as soon as the layout is
        // shown or hidden.
        if(owner.localRefNameLayout.getVisibility() == View.VISIBLE)
            name = owner.refNameInput.getText().toString().trim();
        else
            name = owner.localRefFirstNameInput.getText().toString().trim();
        // Both mobile numbers are used untrimmed, unlike the name.
        String localRefMobile = owner.localRefMobileInput.getText().toString();
        String retailerMobile = owner.retailerMobileInput.getText().toString();
        // The parts are joined with single spaces; with name "A", local mobile "111" and retailer
        // mobile "222", the result is first + " A " + second + " 111 " + third + " 222". An empty
        // field still leaves both of its surrounding spaces.
        owner.teleVerifMessage = owner.hostContext.getResources().getString(R.string.tele_verif_first_string) + " " + name + " " + owner.hostContext.getResources().getString(R.string.tele_verif_second_string) + " " + localRefMobile + " " + owner.hostContext.getResources().getString(R.string.tele_verif_third_string) + " " + retailerMobile ;

        // The Editable argument is not used and every field is read fresh, so the same result
        // follows whichever field the watcher is attached to.
        UceCifFragment.teleVerfCheckView.setText(owner.teleVerifMessage);
    }
}
