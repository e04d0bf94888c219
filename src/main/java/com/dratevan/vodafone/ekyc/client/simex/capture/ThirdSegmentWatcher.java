/*
 * Text watcher for the third SIM segment, built the same way as the second segment's watcher. A
 * full segment with a 13-character mobile number moves focus to the fourth segment. Filling the
 * segment greys it and highlights the fourth, and emptying it sends focus and highlight back to
 * the second.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdSegmentWatcher implements TextWatcher {
    final NonEkycNumberFragment screen;
    final GradientDrawable highlight;

    ThirdSegmentWatcher(NonEkycNumberFragment numberFragment, GradientDrawable gradientDrawable) {
        screen = numberFragment;
        highlight = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.simPartThreeEditText.setSelection(screen.simPartThreeEditText.getText().length());
        // Focus advances only when both this segment has five characters and the mobile field has
        // 13.
        if(screen.simPartThreeEditText.getText().length() == 5 && screen.mobileNoEditText.getText().length() == 13) {
            screen.simPartFourEditText.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(screen.simPartThreeEditText.getText().length() == 5) {
            screen.simPartThreeEditText.setBackgroundResource(R.color.aadhar_grey);
            screen.simPartFourEditText.setBackgroundDrawable(highlight);
        }else if (screen.simPartThreeEditText.getText().length() == 0){
            screen.simPartTwoEditText.requestFocus();
            screen.simPartThreeEditText.setBackgroundResource(R.color.aadhar_grey);
            screen.simPartTwoEditText.setBackgroundDrawable(highlight);
        }
    }
}
