/*
 * Watches the second VID input on SubscriberVerificationFragment. Each edit refreshes the enabled
 * state. At four characters, focus moves to the third VID part, which gets the highlight drawable
 * while the second part turns grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidSecondPartWatcher implements TextWatcher {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    VidSecondPartWatcher(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs before the length check, so partial input also updates which fields are enabled.
        fragment.updateFieldEnabledState();

        if (fragment.vidSecondPart.getText().length() == 4) {
            fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidThirdPart.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // onTextChanged fires before afterTextChanged, so the third part has focus before it is
        // restyled.
        if (fragment.vidSecondPart.getText().length() == 4) {

            fragment.vidThirdPart.requestFocus();

        }
    }
}
