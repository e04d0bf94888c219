/*
 * Advances from the fragment's vidThirdPart to vidFourthPart when the third part reaches four
 * characters, greying the third part and giving the fourth the supplied drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class DigitFocusTextWatcherTwo implements TextWatcher {

    final RetailerVerificationFragment holder;
    final GradientDrawable background;

    DigitFocusTextWatcherTwo(RetailerVerificationFragment holder, GradientDrawable background) {
        this.holder = holder;
        this.background = background;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads vidThirdPart directly rather than s; typing 123 then 4 gives length 4 and moves
        // focus, while a length of 3 or 5 leaves it.
        if (holder.vidThirdPart.getText().length() == 4) {
            holder.vidFourthPart.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
        if (holder.vidThirdPart.getText().length() == 4) {
            holder.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            holder.vidFourthPart.setBackgroundDrawable(background);
        }
    }
}
