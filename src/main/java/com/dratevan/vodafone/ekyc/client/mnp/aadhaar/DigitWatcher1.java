/*
 * Auto-advances from the first to the second box of the first Aadhaar row in
 * AgentVerificationFragment once the first box holds four characters, greying the finished box and
 * giving the next box the supplied gradient.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class DigitWatcher1 implements TextWatcher {
    final AgentVerificationFragment fragment;
    final GradientDrawable background;

    DigitWatcher1(AgentVerificationFragment aadhaarVerificationFragment,
                         GradientDrawable grdnt) {
        fragment = aadhaarVerificationFragment;
        background = grdnt;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves in onTextChanged while styling waits for afterTextChanged; both read the
        // field's current length instead of the callback arguments.
        if (fragment.aadhaarOneFirstPart.getText().length() == 4) {
            fragment.aadhaarOneSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.aadhaarOneFirstPart.getText().length() == 4) {
            fragment.aadhaarOneFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarOneSecondPart.setBackgroundDrawable(background);
        }
    }
}
