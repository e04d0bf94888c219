/*
 * Auto-advances from the second to the third box of the first Aadhaar row in
 * AgentVerificationFragment when the second box reaches four characters, moving focus and the
 * supplied gradient forward.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class DigitWatcher2 implements TextWatcher{
    final AgentVerificationFragment fragment;
    final GradientDrawable gradient;

    DigitWatcher2(final AgentVerificationFragment aadhaarVerificationFragment,
                         final GradientDrawable newGradient) {
        fragment=aadhaarVerificationFragment;
        gradient=newGradient;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A length other than exactly 4 leaves focus where it is.
        if (fragment.aadhaarOneSecondPart.getText().length() == 4) {
            fragment.aadhaarOneThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.aadhaarOneSecondPart.getText().length() == 4) {
            // The gradient is held by reference, so any change made to that object elsewhere also
            // shows on this box.
            fragment.aadhaarOneSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarOneThirdPart.setBackgroundDrawable(gradient);
        }
    }
}
