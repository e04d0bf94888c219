/*
 * Watches the last SIM-number box. When that box is emptied, focus and the outline highlight go
 * back to the third box, so backspacing walks backwards through the groups.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FourthPartWatcher implements TextWatcher {

    final NumberSelectionFragment numberSelectionFragment;
    final GradientDrawable gd;

    FourthPartWatcher(NumberSelectionFragment nsf, GradientDrawable gd) {
        this.numberSelectionFragment = nsf;
        this.gd = gd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pins the cursor to the end so that typing always appends.
        numberSelectionFragment.fourthPartField.setSelection(numberSelectionFragment.fourthPartField.getText().length());
        if (numberSelectionFragment.fourthPartField.getText().length() == 5) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Zero length covers both backspacing the box empty and clearing it with setText, because
        // afterTextChanged runs in both cases. Focus moves first and the outline is painted after
        // it, so the reset in the fragment's focus handler does not undo the highlight.
        if (numberSelectionFragment.fourthPartField.getText().length() == 0) {
            numberSelectionFragment.thirdPartField.requestFocus();
            numberSelectionFragment.fourthPartField.setBackgroundResource(R.color.aadhar_grey);
            numberSelectionFragment.thirdPartField.setBackgroundDrawable(gd);
        }
    }
}
