/*
 * Moves the subscriber consent screen from VID part three to part four once part three holds four
 * characters. The shared focus drawable marks part four as the active field.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FourthFieldAdvanceWatcher implements TextWatcher {

    final SubscriberConsentFragment host;
    final GradientDrawable focusDrawable;

    FourthFieldAdvanceWatcher(SubscriberConsentFragment host, GradientDrawable focusDrawable) {
        this.host = host;
        this.focusDrawable = focusDrawable;

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filled part three turns grey and part four gets the focus drawable, on every change
        // that leaves exactly four characters.
        if (host.vidPart3.getText().length() == 4) {
            host.vidPart3.setBackgroundResource(R.color.aadhar_grey);
            host.vidPart4.setBackgroundDrawable(focusDrawable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves here because onTextChanged runs before afterTextChanged, so part four is
        // focused before its style changes.
        if (host.vidPart3.getText().length() == 4) {
            host.vidPart4.requestFocus();
        }

    }
}
