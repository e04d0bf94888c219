/*
 * Watches the second SIM box. At five characters it moves forward and at zero it moves back, so
 * focus and the outline step through the boxes one at a time in both directions.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondPartWatcher implements TextWatcher {

    final NumberSelectionFragment nsf;
    final GradientDrawable gd;

    SecondPartWatcher(NumberSelectionFragment nsf, GradientDrawable gd) {
        this.nsf = nsf;
        this.gd = gd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nsf.secondPartField.setSelection(nsf.secondPartField.getText().length());
        // The 13-character phone check gates only this forward focus jump, not the highlight
        // change in afterTextChanged.
        if (nsf.secondPartField.getText().length() == 5 && nsf.phoneNoField.getText().length() == 13) {
            nsf.thirdPartField.requestFocus();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // At five characters this box is flattened and the third box is outlined, even if focus
        // did not move.
        if (nsf.secondPartField.getText().length() == 5) {
            nsf.secondPartField.setBackgroundResource(R.color.aadhar_grey);
            nsf.thirdPartField.setBackgroundDrawable(gd);
        } else if (nsf.secondPartField.getText().length() == 0) {
            nsf.firstPartField.requestFocus();
            nsf.secondPartField.setBackgroundResource(R.color.aadhar_grey);
            nsf.firstPartField.setBackgroundDrawable(gd);
        }
    }
}
