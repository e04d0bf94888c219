/*
 * On backspace with fieldOne empty, moves focus to fieldTwo, greys fieldOne and fieldThree, and
 * marks fieldTwo with a freshly built grey drawable that has an outline.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceFocusKeyListener implements View.OnKeyListener {

    final RetailerVerificationFragment fragment;
    final EditText fieldOne;
    final EditText fieldTwo;
    final EditText fieldThree;

    BackspaceFocusKeyListener(RetailerVerificationFragment fragment, EditText fieldOne, EditText fieldTwo, EditText fieldThree) {
        this.fragment = fragment;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            if (fieldOne.getText().length() == 0) {
                // A new drawable is built on each triggering event, so fieldTwo gets its own
                // instance: an aadhar_grey fill with a 2-pixel edittext_stroke border.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                gd.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));
                fieldTwo.requestFocus();
                fieldThree.setBackgroundResource(R.color.aadhar_grey);
                fieldOne.setBackgroundResource(R.color.aadhar_grey);
                fieldTwo.setBackgroundDrawable(gd);
            }

        }
        // False lets the key continue to the field.
        return false;
    }
}
