/*
 * Watches the first four-digit Aadhaar group on the subscriber screen. Once the group holds four
 * characters, focus moves to the second group during the change, and the grey and highlight
 * styling is swapped after the edit completes.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPartOneWatcher implements TextWatcher {
    final SubscriberRegistrationFragment owner;
    final GradientDrawable highlightDrawable;

    AadhaarPartOneWatcher(SubscriberRegistrationFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The check is for exactly four characters, so focus moves as soon as the fourth one
        // arrives and further typing goes to the second group.
        if (owner.aadhaarPartOne.getText().length() == 4) {
            owner.aadhaarPartTwo.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Styling waits until the edit is complete: the finished group turns grey and the next one
        // takes the shared highlight.
        if (owner.aadhaarPartOne.getText().length() == 4) {
            owner.aadhaarPartOne.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarPartTwo.setBackgroundDrawable(highlightDrawable);
        }
    }
}
