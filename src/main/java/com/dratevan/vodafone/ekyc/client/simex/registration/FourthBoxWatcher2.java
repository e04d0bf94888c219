/*
 * Watches box4 of a five-box row. Each edit locks the first three boxes. When box4 holds a full
 * four-character group, focus moves to box5, box5 gets the stroked outline and box4 turns grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FourthBoxWatcher2 implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2, box3, box4, box5;

    FourthBoxWatcher2(RetailerVerificationFragment fragment, EditText box1, EditText box2, EditText box3,
                      EditText box4, EditText box5) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
        this.box5 = box5;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        box1.setEnabled(false);
        box2.setEnabled(false);
        box3.setEnabled(false);
        if (box4.getText().length() == 4) {
            box5.requestFocus();
        }
    }

    @Override public void afterTextChanged(Editable s) {
        // The lock is applied again after the edit, so it holds at both points of the change. box4
        // and box5 are never disabled here.
        box1.setEnabled(false);
        box2.setEnabled(false);
        box3.setEnabled(false);
        // The test is length equal to four, so any other length, longer ones included, leaves
        // focus and backgrounds as they are.
        if (box4.getText().length() == 4) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(fragment.getResources().getColor(
                    com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey));
            drawable.setStroke(2, fragment.getResources().getColor(
                    com.dratevan.vodafone.ekyc.client.R.color.edittext_stroke));
            box4.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            box5.setBackgroundDrawable(drawable);
        }
    }
}
