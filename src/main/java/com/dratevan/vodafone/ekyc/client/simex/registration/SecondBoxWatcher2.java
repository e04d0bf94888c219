/*
 * Watches box1 of a five-box row and controls the boxes after it. When box1 holds a full
 * four-character group, focus advances to box2 and box2 gets the stroked outline. Boxes three to
 * five are locked while box1 has any text and unlocked once it is empty again.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SecondBoxWatcher2 implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2, box3, box4, box5;

    SecondBoxWatcher2(RetailerVerificationFragment fragment, EditText box1, EditText box2, EditText box3,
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
        if (box1.getText().length() == 4) {
            box2.requestFocus();
        }
        // Any text at all locks the later boxes. For example, typing '1' into an empty box1
        // disables box3 to box5, and deleting it back to '' enables them again. box2 is never
        // locked here.
        if (box1.getText().length() > 0) {
            box3.setEnabled(false);
            box4.setEnabled(false);
            box5.setEnabled(false);
        } else {
            box3.setEnabled(true);
            box4.setEnabled(true);
            box5.setEnabled(true);
        }
    }

    @Override public void afterTextChanged(Editable s) {
        if (box1.getText().length() == 4) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(fragment.getResources().getColor(
                    com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey));
            drawable.setStroke(2, fragment.getResources().getColor(
                    com.dratevan.vodafone.ekyc.client.R.color.edittext_stroke));
            // box1 goes plain grey and box2 gets a newly built outline with a grey fill and a
            // 2-pixel stroke.
            box1.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            box2.setBackgroundDrawable(drawable);
        }
    }
}
