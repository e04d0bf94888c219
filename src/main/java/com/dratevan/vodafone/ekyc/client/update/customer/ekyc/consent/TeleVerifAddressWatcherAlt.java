/*
 * After each edit, rebuilds owner.teleVerifMessage and shows it in the static teleVerfCheckView.
 * The message uses the same three resource strings, name choice and number order as
 * TeleVerifAddressWatcher. The name is taken from refNameInput while localRefNameLayout is
 * visible, and from localRefFirstNameInput otherwise.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Second TextWatcher that rebuilds the tele-verification message on every change,
 * using the reference name when its layout is visible.
 */
class TeleVerifAddressWatcherAlt implements TextWatcher {

    final UceCifFragment owner;

    TeleVerifAddressWatcherAlt(UceCifFragment owner) {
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
        // The layout's visibility is read at each edit, so showing or hiding it switches the name
        // source on the next change.
        if(owner.localRefNameLayout.getVisibility() == View.VISIBLE)
            name = owner.refNameInput.getText().toString().trim();
        else
            name = owner.localRefFirstNameInput.getText().toString().trim();
        // The mobile numbers are taken as typed, without trimming, so stray spaces appear in the
        // message.
        String localRefMobile = owner.localRefMobileInput.getText().toString();
        String retailerMobile = owner.retailerMobileInput.getText().toString();
        // Example: name "A", local mobile "111" and retailer mobile "222" give first + " A " +
        // second + " 111 " + third + " 222"; blank fields still keep their spaces.
        owner.teleVerifMessage = owner.hostContext.getResources().getString(R.string.tele_verif_first_string) + " " + name + " " + owner.hostContext.getResources().getString(R.string.tele_verif_second_string) + " " + localRefMobile + " " + owner.hostContext.getResources().getString(R.string.tele_verif_third_string) + " " + retailerMobile ;

        // Overwrites the text on every edit, so changes made directly to teleVerfCheckView are
        // lost at the next keystroke.
        UceCifFragment.teleVerfCheckView.setText(owner.teleVerifMessage);
    }
}
