/*
 * Text watcher for the second SIM segment. It keeps the cursor at the end of the text and moves
 * focus forward to the third segment once this one has five characters and the mobile number has
 * 13. When the segment is empty it steps focus and the highlight back to the first segment. The
 * grey and highlight backgrounds follow the same moves.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondSegmentWatcher implements TextWatcher {
    final NonEkycNumberFragment screen;
    final GradientDrawable highlight;

    SecondSegmentWatcher(NonEkycNumberFragment numberFragment, GradientDrawable gradientDrawable) {
        screen = numberFragment;
        highlight = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.simPartTwoEditText.setSelection(screen.simPartTwoEditText.getText().length());
        // For example, with "12345" here and a 13-character number, focus moves to the third
        // segment. With a 12-character number, only afterTextChanged moves the highlight.
        if(screen.simPartTwoEditText.getText().length() == 5 && screen.mobileNoEditText.getText().length() == 13) {
            screen.simPartThreeEditText.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(screen.simPartTwoEditText.getText().length() == 5) {
            screen.simPartTwoEditText.setBackgroundResource(R.color.aadhar_grey);
            screen.simPartThreeEditText.setBackgroundDrawable(highlight);
        }else if (screen.simPartTwoEditText.getText().length() == 0) {
            screen.simPartOneEditText.requestFocus();
            screen.simPartTwoEditText.setBackgroundResource(R.color.aadhar_grey);
            screen.simPartOneEditText.setBackgroundDrawable(highlight);
        }
    }
}
