/*
 * Handles edits in box2 of a row of four-digit entry boxes. When box2 holds four characters, focus
 * moves to box3 and box3 gets a stroked grey outline. The first, fourth, fifth and sixth boxes are
 * locked while box2 has any text and unlocked when it is empty. Every check reads box2's own text
 * rather than the callback arguments.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AadhaarBoxWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2, box3, box4, box5, box6;

    AadhaarBoxWatcher(RetailerVerificationFragment fragment, EditText box1, EditText box2, EditText box3,
                      EditText box4, EditText box5, EditText box6) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
        this.box5 = box5;
        this.box6 = box6;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // box1 is reset to plain grey on every change, which removes any outline it had.
        box1.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
        if (box2.getText().length() == 4) {
            box3.requestFocus();
        }
        // Only empty versus non-empty decides the lock, so deleting the last character of box2
        // re-enables the other four boxes. box3 is never enabled or disabled here.
        if (box2.getText().length() == 0) {
            box1.setEnabled(true);
            box4.setEnabled(true);
            box5.setEnabled(true);
            box6.setEnabled(true);
        } else {
            box1.setEnabled(false);
            box4.setEnabled(false);
            box5.setEnabled(false);
            box6.setEnabled(false);
        }
    }

    @Override public void afterTextChanged(Editable s) {
        // Four characters is a full group. A new outline drawable (grey fill, 2-pixel stroke) is
        // built on each call and given to box3 to mark it as the next box to fill, while box2
        // falls back to plain grey.
        if (box2.getText().length() == 4) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(fragment.getResources().getColor(
                    com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey));
            drawable.setStroke(2, fragment.getResources().getColor(
                    com.dratevan.vodafone.ekyc.client.R.color.edittext_stroke));
            box2.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            box3.setBackground(drawable);
        }
    }
}
