/*
 * On every backspace, stops the fragment's timeout while scanInProgress is set; then, if fieldOne
 * is empty, re-enables fieldTwo to fieldFour, focuses fieldFive and greys fieldOne.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceResetKeyListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;

    BackspaceResetKeyListener(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            /* handle scanner cancel */
            if (fragment.scanInProgress) {
                // This runs before the empty check, so any backspace during a scan, even one that
                // deletes a character, stops the timeout; with no key-action check it can run
                // twice per press.
                fragment.stopTimeout();
            }

            if (fieldOne.getText().length() == 0) {
                fieldTwo.setEnabled(true);
                fieldThree.setEnabled(true);
                fieldFour.setEnabled(true);
                fieldFive.requestFocus();
                fieldOne.setBackgroundResource(R.color.aadhar_grey);
                fieldOne.setBackgroundResource(R.color.aadhar_grey);
            }
        }
        // Returning false leaves the backspace for the field to apply.
        return false;
    }

}
