/*
 * Moves the VID entry from the third group to the fourth once the third holds four characters,
 * swaps their styles, and makes every edit recompute the fragment's enabled fields.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarDigitWatcherThree implements TextWatcher {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    AadhaarDigitWatcherThree(SubscriberVerificationFragment subscriberVerificationFragment, GradientDrawable focusDrawable) {
        this.fragment = subscriberVerificationFragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the length from the fragment's field rather than from s; typing the fourth
        // character (length 3 to 4) triggers the jump.
        if (fragment.vidThirdPart.getText().length() == 4)
            fragment.vidFourthPart.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateFieldsEnabled();
        // Greys the third group and marks the fourth with the shared focus drawable.
        if (fragment.vidThirdPart.getText().length() == 4) {
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFourthPart.setBackgroundDrawable(focusDrawable);
        }
    }
}
