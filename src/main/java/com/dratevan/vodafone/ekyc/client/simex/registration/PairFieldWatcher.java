/*
 * Links the first two Aadhaar boxes of the biometric registration fragment. When the first part
 * reaches four characters, focus jumps to the second part. The first part turns plain grey and the
 * second shows the outline drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

class PairFieldWatcher implements TextWatcher {
    final BiometricRegistrationFragment holder;
    final GradientDrawable errorBackground;

    PairFieldWatcher(BiometricRegistrationFragment holder, GradientDrawable errorBackground) {
        this.holder = holder;
        this.errorBackground = errorBackground;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (holder.aadhaarFirstPart.getText().length() == 4) {
            holder.aadhaarSecondPart.requestFocus();
        }
    }

    @Override public void afterTextChanged(Editable s) {
        if (holder.aadhaarFirstPart.getText().length() == 4) {
            holder.aadhaarFirstPart.setBackgroundResource(
                    com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            // The outline comes from the constructor rather than being built here, so the code
            // that creates this watcher decides how it looks.
            holder.aadhaarSecondPart.setBackgroundDrawable(errorBackground);
        }
    }
}
