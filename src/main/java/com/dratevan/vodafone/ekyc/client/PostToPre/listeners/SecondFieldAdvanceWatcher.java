/*
 * Moves the subscriber consent screen from VID part one to part two once part one holds four
 * characters. The shared focus drawable marks part two as the active field.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldAdvanceWatcher implements TextWatcher {

    final SubscriberConsentFragment host;
    final GradientDrawable focusDrawable;

    SecondFieldAdvanceWatcher(SubscriberConsentFragment host, GradientDrawable focusDrawable) {
        this.host = host;
        this.focusDrawable = focusDrawable;

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filled part one turns grey and part two gets the focus drawable, on every change
        // that leaves exactly four characters.
        if (host.vidPart1.getText().length() == 4) {
            host.vidPart1.setBackgroundResource(R.color.aadhar_grey);
            host.vidPart2.setBackgroundDrawable(focusDrawable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves in onTextChanged, before afterTextChanged restyles, so part two is focused
        // first.
        if (host.vidPart1.getText().length() == 4) host.vidPart2.requestFocus();
    }
}
