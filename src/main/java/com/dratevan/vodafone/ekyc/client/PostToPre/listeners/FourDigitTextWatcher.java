/*
 * Each text change disables fieldOne through fieldThree; when fieldFour reaches four characters
 * focus moves to fieldFive and fieldFour turns grey.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class FourDigitTextWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;

    FourDigitTextWatcher(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // These three stay disabled even if the change empties the text, since this watcher never
        // enables them.
        fieldOne.setEnabled(false);
        fieldTwo.setEnabled(false);
        fieldThree.setEnabled(false);
        // Reads fieldFour rather than s: 1234 gives length 4 and moves focus, while 123 or 12345
        // does not.
        if (fieldFour.getText().length() == 4) {
            fieldFive.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
        if (fieldFour.getText().length() == 4) {
            // Applied after the edit settles; shortening fieldFour later leaves this grey
            // background in place.
            fieldFour.setBackgroundResource(R.color.aadhar_grey);
        }

    }

}
