/*
 * Moves entry from aadhaarFirstPart to aadhaarSecondPart once the first holds four characters,
 * greys the first, marks the second with the focus drawable, and makes every edit recompute the
 * fragment's enabled fields.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinDigitWatcherOne implements TextWatcher {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable focusDrawable;

    PinDigitWatcherOne(SubscriberVerificationFragment subscriberVerificationFragment, GradientDrawable focusDrawable) {
        this.fragment = subscriberVerificationFragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus shifts during the change, so it is already on the second group when
        // afterTextChanged runs.
        if (fragment.aadhaarFirstPart.getText().length() == 4)
            fragment.aadhaarSecondPart.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called before the length test, so deletions refresh enabled fields too.
        fragment.updateFieldsEnabled();
        if (fragment.aadhaarFirstPart.getText().length() == 4) {
            fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
        }
    }
}
