/*
 * Greys VID part four on the subscriber consent screen each time a change leaves it holding
 * exactly four characters. No focus moves, unlike the watchers for the earlier parts.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FifthFieldAdvanceWatcher implements TextWatcher {

    final SubscriberConsentFragment host;

    FifthFieldAdvanceWatcher(SubscriberConsentFragment host) {
        this.host = host;

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable text) {

        GradientDrawable dwrble = new GradientDrawable();
        dwrble.setColor(host.getResources().getColor(R.color.submit_btn_color));
        dwrble.setStroke(2, host.getResources().getColor(R.color.button_stroke));

        // The test is equality, so the part is greyed after any edit that leaves exactly four
        // characters and is left alone at any other length.
        if (host.vidPart4.getText().length() == 4) {
            host.vidPart4.setBackgroundResource(R.color.aadhar_grey);
        }
    }
}
