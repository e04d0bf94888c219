/*
 * Text watcher for the last SIM segment. It keeps the cursor at the end of the text and, when the
 * segment becomes empty, moves focus and the highlight back to the third segment. Filling this
 * segment moves focus nowhere.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FourthSegmentWatcher implements TextWatcher {

    final NonEkycNumberFragment screen;
    final GradientDrawable highlight;

    FourthSegmentWatcher(NonEkycNumberFragment numberFragment, GradientDrawable gradientDrawable) {
        screen = numberFragment;
        highlight = gradientDrawable;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the cursor after the last character on every change.
        screen.simPartFourEditText.setSelection(screen.simPartFourEditText.getText().length());
        if(screen.simPartFourEditText.getText().length() == 5) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This fires on the user deleting the final character. It also fires when
        // EsimNumberWatcher clears all segments with setText(""), which steps focus back from
        // here.
        if (screen.simPartFourEditText.getText().length() == 0){
            screen.simPartThreeEditText.requestFocus();
            screen.simPartFourEditText.setBackgroundResource(R.color.aadhar_grey);
            screen.simPartThreeEditText.setBackgroundDrawable(highlight);
        }
    }
}
