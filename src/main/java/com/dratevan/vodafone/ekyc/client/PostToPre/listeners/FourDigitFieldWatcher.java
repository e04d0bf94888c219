/*
 * On each text change disables fieldOne to fieldThree and, once fieldFour holds four characters,
 * moves focus to fieldFive and greys fieldFour.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class FourDigitFieldWatcher implements TextWatcher {

    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;

    FourDigitFieldWatcher(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive) {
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
        // This runs on deletions too, so emptying the watched field leaves the three fields
        // disabled; nothing here re-enables them.
        fieldOne.setEnabled(false);
        fieldTwo.setEnabled(false);
        fieldThree.setEnabled(false);
        // Example: fieldFour going from 123 to 1234 gives length 4, so focus moves; at any other
        // length it stays.
        if (fieldFour.getText().length() == 4) {
            fieldFive.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
        // The grey background is applied after the change and is not undone here when fieldFour
        // drops below four.
        if (fieldFour.getText().length() == 4) {
            fieldFour.setBackgroundResource(R.color.aadhar_grey);
        }

    }

}
