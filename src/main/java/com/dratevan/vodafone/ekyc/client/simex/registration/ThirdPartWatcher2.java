/*
 * Watches the third SIM box. At five characters it moves forward to the fourth box and at zero it
 * moves back to the second, matching the other middle watcher.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdPartWatcher2 implements TextWatcher {

    final NumberSelectionFragment nsf;
    final GradientDrawable gd;

    ThirdPartWatcher2(NumberSelectionFragment nsf, GradientDrawable gd) {
        this.nsf = nsf;
        this.gd = gd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nsf.thirdPartField.setSelection(nsf.thirdPartField.getText().length());
        // Focus jumps to the fourth box only when the phone field holds its 13-character formatted
        // number; otherwise the user must move on manually.
        if (nsf.thirdPartField.getText().length() == 5 && nsf.phoneNoField.getText().length() == 13) {
            nsf.fourthPartField.requestFocus();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // At five characters this box is flattened and the fourth box is outlined, whether or not
        // focus moved.
        if (nsf.thirdPartField.getText().length() == 5) {
            nsf.thirdPartField.setBackgroundResource(R.color.aadhar_grey);
            nsf.fourthPartField.setBackgroundDrawable(gd);
        } else if (nsf.thirdPartField.getText().length() == 0) {
            nsf.secondPartField.requestFocus();
            nsf.thirdPartField.setBackgroundResource(R.color.aadhar_grey);
            nsf.secondPartField.setBackgroundDrawable(gd);
        }
    }
}
