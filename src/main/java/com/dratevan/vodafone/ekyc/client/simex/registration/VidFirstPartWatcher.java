/*
 * Watches the first of four VID inputs on SubscriberVerificationFragment. Each edit refreshes the
 * enabled state. At four characters, focus moves to the second VID part, which gets the shared
 * highlight drawable while the first part turns grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidFirstPartWatcher implements TextWatcher {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    VidFirstPartWatcher(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The enabled state is refreshed on every edit, before any styling.
        fragment.updateFieldEnabledState();

        if(fragment.vidFirstPart.getText().length()==4)
        {
            fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This runs in onTextChanged, ahead of afterTextChanged, so focus has already moved when
        // the backgrounds change.
        if(fragment.vidFirstPart.getText().length()==4)
        {
            fragment.vidSecondPart.requestFocus();
        }

    }
}
