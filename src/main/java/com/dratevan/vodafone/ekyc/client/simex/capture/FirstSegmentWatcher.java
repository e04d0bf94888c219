/*
 * Text watcher for the first five-character SIM segment. It keeps the cursor at the end of the
 * text. Focus moves to the second segment only when this segment is full and the mobile number has
 * 13 characters, and the grey and highlight backgrounds are handed on when the segment fills.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstSegmentWatcher implements TextWatcher {
    final NonEkycNumberFragment screen ;
    final GradientDrawable highlight;

    FirstSegmentWatcher(NonEkycNumberFragment numberFragment, GradientDrawable gradientDrawable) {
        screen = numberFragment;
        highlight = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // This runs on every change, so the cursor stays after the last character even when text
        // is inserted mid-field.
        screen.simPartOneEditText.setSelection(screen.simPartOneEditText.getText().length());
        // Both conditions must hold. With a shorter mobile number, focus stays here even though
        // afterTextChanged still moves the highlight.
        if(screen.simPartOneEditText.getText().length() == 5 && screen.mobileNoEditText.getText().length() == 13) {
            screen.simPartTwoEditText.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is the first segment, so it has no backward step when it empties, unlike the second
        // to fourth segments.
        if(screen.simPartOneEditText.getText().length() == 5) {
            screen.simPartOneEditText.setBackgroundResource(R.color.aadhar_grey);
            screen.simPartTwoEditText.setBackgroundDrawable(highlight);
        }
    }
}
