/*
 * On backspace, when fieldOne is already empty, re-enables fieldTwo through fieldFour, moves focus
 * to fieldFive and greys fieldOne and fieldSix; the caller's argument order decides which widgets
 * fill each role.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceEnableKeyListener implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;
    final EditText fieldSix;

    BackspaceEnableKeyListener(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive, EditText fieldSix) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.fieldFour = fieldFour;
        this.fieldFive = fieldFive;
        this.fieldSix = fieldSix;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so this runs for both key-down and key-up of one press;
        // with one character left, fieldOne is empty only on key-up, after its own deletion.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (fieldOne.getText().length() == 0) {
                fieldTwo.setEnabled(true);
                fieldThree.setEnabled(true);
                fieldFour.setEnabled(true);
                fieldFive.requestFocus();
                fieldOne.setBackgroundResource(R.color.aadhar_grey);
                fieldSix.setBackgroundResource(R.color.aadhar_grey);
            }
        }
        // Returning false leaves the event unconsumed, so the focused field still deletes.
        return false;
    }
}
