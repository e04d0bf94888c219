/*
 * Moves the subscriber screen from the second Aadhaar group to the third once the second holds
 * four characters. After every edit it also checks whether the third group is full, and if so
 * switches the next button to its active style.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPartTwoWatcher implements TextWatcher {
    final SubscriberRegistrationFragment owner;
    final GradientDrawable highlightDrawable;

    AadhaarPartTwoWatcher(SubscriberRegistrationFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Focus and highlight move in onTextChanged, as soon as the fourth character lands in this
        // group.
        if (owner.aadhaarPartTwo.getText().length() == 4) {
            owner.aadhaarPartThree.requestFocus();
            owner.aadhaarPartTwo.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarPartThree.setBackgroundDrawable(highlightDrawable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // This drawable is rebuilt on each edit with the submit colour and a 2-pixel stroke.
        GradientDrawable gdd = new GradientDrawable();
        gdd.setColor(owner.getResources().getColor(R.color.submit_btn_color));
        gdd.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

        // This tests the third group, not this one, so editing the second group while the third is
        // full keeps the next button active.
        if (owner.aadhaarPartThree.getText().length() == 4) {
            owner.aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);
            owner.nextButton.setBackgroundDrawable(gdd);
        }
    }
}
