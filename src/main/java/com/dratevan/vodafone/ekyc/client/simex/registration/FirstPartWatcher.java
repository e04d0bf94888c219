/*
 * Drives the first of four SIM-number boxes. It keeps the cursor at the end of the text, and once
 * five characters are in, it hands focus and the outline highlight to the second box.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstPartWatcher implements TextWatcher {

    final NumberSelectionFragment nsf;
    final GradientDrawable gd;
    FirstPartWatcher(NumberSelectionFragment nsf, GradientDrawable gd) {
        this.nsf = nsf;
        this.gd = gd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nsf.firstPartField.setSelection(nsf.firstPartField.getText().length());
        // Focus moves on only when the phone field holds 13 characters. That is the length of a
        // formatted number such as 98765, tab, dash, tab, 43210.
        if (nsf.firstPartField.getText().length() == 5 && nsf.phoneNoField.getText().length() == 13) {
            nsf.secondPartField.requestFocus();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The second box is outlined at five characters even when focus stayed here because the
        // phone check above failed.
        if (nsf.firstPartField.getText().length() == 5) {
            nsf.firstPartField.setBackgroundResource(R.color.aadhar_grey);
            nsf.secondPartField.setBackgroundDrawable(gd);
        }
    }
}
