/*
 * Text watcher for the first Aadhaar box on the registration screen. Every edit calls the screen's
 * requestPermissions. Once the box holds exactly four characters, focus moves to the second box,
 * the first is greyed and the shared highlight drawable is applied to the second.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class RegistrationOtpWatcher implements TextWatcher {
    final ActivityRegistration registration;
    final GradientDrawable drawable;

    RegistrationOtpWatcher(ActivityRegistration activityRegistration, GradientDrawable gradientDrawable) {
        this.registration = activityRegistration;
        this.drawable = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.registration.aadhaarFirstPart.getText().length() == 4) {
            this.registration.aadhaarSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs before the length check on every change, deletions included, so this call repeats
        // with each keystroke.
        this.registration.requestPermissions();
        if (this.registration.aadhaarFirstPart.getText().length() == 4) {
            this.registration.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            this.registration.aadhaarSecondPart.setBackgroundDrawable(this.drawable);
        }
    }
}
