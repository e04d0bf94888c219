/*
 * Advances from the AadhaarCaptureFragment's aadhaarSecondPart to aadhaarThirdPart once the second
 * part holds four characters, then greys the second part and gives the third the supplied
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class DigitFocusTextWatcher implements TextWatcher {
    final AadhaarCaptureFragment holder;
    final GradientDrawable background;

    DigitFocusTextWatcher(AadhaarCaptureFragment holder, GradientDrawable background) {
        this.holder = holder;
        this.background = background;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The fragment's field is read instead of s, so the check follows aadhaarSecondPart
        // whichever field this is attached to; at a fifth character the length is 5 and nothing
        // moves.
        if (holder.aadhaarSecondPart.getText().length() == 4) {
            holder.aadhaarThirdPart.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
        if (holder.aadhaarSecondPart.getText().length() == 4) {
            holder.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            holder.aadhaarThirdPart.setBackgroundDrawable(background);
        }

    }
}
