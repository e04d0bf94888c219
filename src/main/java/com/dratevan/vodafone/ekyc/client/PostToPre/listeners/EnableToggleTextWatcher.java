/*
 * Ties the enabled state of fieldThree to fieldSix to whether fieldOne is empty, and moves focus
 * to fieldTwo when fieldOne reaches four characters.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class EnableToggleTextWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;
    final EditText fieldSix;

    EnableToggleTextWatcher(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive, EditText fieldSix) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
        this.fieldSix = fieldSix;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only exactly 4 triggers the move: typing 1234 focuses fieldTwo, while a longer value
        // does not.
        if (fieldOne.getText().length() == 4) {
            fieldTwo.requestFocus();
        }
        // Both branches run on every change, so the state follows fieldOne: entering 1 disables
        // fieldThree to fieldSix, deleting back to empty re-enables them; fieldTwo is never
        // toggled here.
        if (fieldOne.getText().length() == 0) {
            fieldThree.setEnabled(true);
            fieldFour.setEnabled(true);
            fieldFive.setEnabled(true);
            fieldSix.setEnabled(true);
        } else {
            fieldThree.setEnabled(false);
            fieldFour.setEnabled(false);
            fieldFive.setEnabled(false);
            fieldSix.setEnabled(false);
        }

    }


    public void afterTextChanged(Editable s) {

    }
}
