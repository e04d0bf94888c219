/*
 * On every text change, disables fieldOne to fieldFour and, once fieldFive holds four characters,
 * moves focus to fieldSix.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DisableFocusTextWatcher implements TextWatcher {

    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;
    final EditText fieldSix;

    DisableFocusTextWatcher(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive, EditText fieldSix) {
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
        // Disabling happens on any change, deletions included, so clearing the text does not
        // re-enable these fields; nothing in this watcher turns them back on.
        fieldOne.setEnabled(false);
        fieldTwo.setEnabled(false);
        fieldThree.setEnabled(false);
        fieldFour.setEnabled(false);
        // Example: fieldFive going from 123 to 1234 gives length 4 and focus jumps; a
        // five-character value gives 5 and focus stays.
        if (fieldFive.getText().length() == 4) {
            fieldSix.requestFocus();
        }
    }


    public void afterTextChanged(Editable s) {


    }
}
