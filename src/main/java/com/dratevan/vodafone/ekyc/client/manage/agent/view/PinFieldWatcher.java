/*
 * Moves aadhaar entry from the second box to the third. Focus jumps as soon as the second box
 * reaches four characters, and after that edit the second box is greyed and the third box gets the
 * shared highlight shape.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class PinFieldWatcher implements TextWatcher {
    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    PinFieldWatcher(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked in onTextChanged so focus moves within the edit that completes the box.
        if (activityRegistration.aadhaarSecondPart.getText().length() == 4) {
            activityRegistration.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every edit, whatever the length.
        activityRegistration.requestPermissions();

        // Exact match: with three characters the boxes keep their current styling.
        if (activityRegistration.aadhaarSecondPart.getText().length() == 4) {
            activityRegistration.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activityRegistration.aadhaarThirdPart.setBackgroundDrawable(shape);

        }
    }
}
