/*
 * Moves focus from fieldOne to fieldTwo at four characters, disables fieldThree to fieldFive while
 * fieldOne holds any text and re-enables them when it is empty, and greys fieldOne once it is
 * full.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class FieldOneTextWatcher implements TextWatcher {

    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;

    FieldOneTextWatcher(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive) {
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
        // The watcher reads fieldOne rather than s, so it acts on fieldOne's text whichever field
        // fires it.
        if (fieldOne.getText().length() == 4) {
            fieldTwo.requestFocus();
        }
        // Example: typing 1 gives length 1 and disables the three fields; deleting it gives 0 and
        // enables them again.
        if (fieldOne.getText().length() > 0) {
            fieldThree.setEnabled(false);
            fieldFour.setEnabled(false);
            fieldFive.setEnabled(false);

        } else {
            fieldThree.setEnabled(true);
            fieldFour.setEnabled(true);
            fieldFive.setEnabled(true);
        }
    }

    public void afterTextChanged(Editable s) {
        // Greying happens after the change lands and is not undone here, so a value later
        // shortened below four keeps the grey background.
        if (fieldOne.getText().length() == 4) {
            fieldOne.setBackgroundResource(R.color.aadhar_grey);
        }

    }

}
