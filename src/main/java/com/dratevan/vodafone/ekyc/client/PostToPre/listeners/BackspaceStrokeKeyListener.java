/*
 * On backspace, stops the fragment's timeout while a scan is in progress, and when fieldOne is
 * empty hands focus to fieldTwo, outlining it and greying fieldOne.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceStrokeKeyListener implements View.OnKeyListener {

    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;

    BackspaceStrokeKeyListener(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        /* Handle backspace */
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            /* handle scanner cancel */
            if (fragment.scanInProgress) {
                // The timeout stops on any backspace during a scan, whether or not fieldOne is
                // empty.
                fragment.stopTimeout();
            }

            if (fieldOne.getText().length() == 0) {
                // Built anew each time with an aadhar_grey fill and a 2-pixel edittext_stroke
                // border, and set on fieldTwo before focus moves to it.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                gd.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));
                fieldTwo.setBackgroundDrawable(gd);
                fieldTwo.requestFocus();
                fieldOne.setBackgroundResource(R.color.aadhar_grey);

            }
        }
        return false;
    }

}
