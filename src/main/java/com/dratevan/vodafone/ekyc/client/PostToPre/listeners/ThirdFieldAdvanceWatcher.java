/*
 * Moves the subscriber consent screen from VID part two to part three once part two holds four
 * characters. The shared focus drawable marks part three as the active field.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdFieldAdvanceWatcher implements TextWatcher {

    final SubscriberConsentFragment host;
    final GradientDrawable focusDrawable;

    ThirdFieldAdvanceWatcher(SubscriberConsentFragment host, GradientDrawable focusDrawable) {

        this.host = host;
        this.focusDrawable = focusDrawable;

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filled part two turns grey and part three gets the focus drawable, on every change
        // that leaves exactly four characters.
        if (host.vidPart2.getText().length() == 4) {
            host.vidPart2.setBackgroundResource(R.color.aadhar_grey);
            host.vidPart3.setBackgroundDrawable(focusDrawable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so part three already has focus when the
        // styles above change.
        if (host.vidPart2.getText().length() == 4) {
            host.vidPart3.requestFocus();
        }
    }
}
