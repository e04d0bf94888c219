/*
 * When backspace arrives while fieldOne is already empty, re-enables fieldTwo, fieldThree and
 * fieldFour, sends focus to fieldFive and greys fieldOne and fieldSix; which widgets these are
 * depends on the caller's argument order.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceEnableKeyListenerTwo implements View.OnKeyListener {
    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;
    final EditText fieldFour;
    final EditText fieldFive;
    final EditText fieldSix;

    BackspaceEnableKeyListenerTwo(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree, EditText fieldFour, EditText fieldFive, EditText fieldSix) {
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
        // Both key-down and key-up pass this test because the action is not checked; key-down is
        // seen before the field deletes, so clearing its last character triggers the branch on
        // key-up.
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
        // False keeps the event unconsumed, so normal deletion in the field still happens.
        return false;
    }
}
