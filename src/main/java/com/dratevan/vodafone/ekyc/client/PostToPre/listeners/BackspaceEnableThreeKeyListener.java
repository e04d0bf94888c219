/*
 * On backspace with fieldOne empty, re-enables fieldTwo, fieldThree and fieldFour, leaving focus
 * and backgrounds untouched.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class BackspaceEnableThreeKeyListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;

    BackspaceEnableThreeKeyListener(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only an already empty fieldOne counts; since key-down precedes the field's own
            // deletion, clearing its last character triggers this on key-up.
            if (fieldOne.getText().length() == 0) {
                fieldTwo.setEnabled(true);
                fieldThree.setEnabled(true);
                fieldFour.setEnabled(true);

            }
        }
        // Returning false keeps normal backspace handling.
        return false;
    }
}
