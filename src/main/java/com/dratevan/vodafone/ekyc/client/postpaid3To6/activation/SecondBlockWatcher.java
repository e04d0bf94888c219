/*
 * Watches the first Aadhaar field. At four characters, focus and the highlight move to the second
 * field. Any text in the first field disables all four VID fields, and they are enabled again once
 * it is empty, so only one of the two numbers can be typed.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondBlockWatcher implements TextWatcher {
    final PostpaidRetailerVerificationFragment fragment;
    final GradientDrawable focusBackground;

    SecondBlockWatcher(PostpaidRetailerVerificationFragment fragment, GradientDrawable focusBackground) {
        this.fragment = fragment;
        this.focusBackground = focusBackground;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so focus moves as soon as the first field holds exactly four
        // characters.
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarSecondPart.requestFocus();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarSecondPart.setBackgroundDrawable(focusBackground);
        }
        // Any text locks the VID fields, and clearing the field unlocks them; deleting its last
        // digit, for example, re-enables all four.
        if (fragment.aadhaarFirstPart.getText().length() > 0) {
            fragment.vidFirstPart.setEnabled(false);
            fragment.vidSecondPart.setEnabled(false);
            fragment.vidThirdPart.setEnabled(false);
            fragment.vidFourthPart.setEnabled(false);
        } else {
            fragment.vidFirstPart.setEnabled(true);
            fragment.vidSecondPart.setEnabled(true);
            fragment.vidThirdPart.setEnabled(true);
            fragment.vidFourthPart.setEnabled(true);
        }
    }



    }
