/*
 * Moves vid entry from the second box to the third. Focus jumps once the second box reaches four
 * characters, and after that edit the second box is greyed and the third box gets the shared
 * highlight shape.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class BoxTwoWatcher implements TextWatcher {
    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    BoxTwoWatcher(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tested in onTextChanged so the jump happens within the edit that adds the fourth
        // character.
        if (activityRegistration.vidSecondPart.getText().length() == 4) {
            activityRegistration.vidThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every edit, whatever the length.
        activityRegistration.requestPermissions();

        // Exact match: three characters leave the styling unchanged.
        if (activityRegistration.vidSecondPart.getText().length() == 4) {
            activityRegistration.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activityRegistration.vidThirdPart.setBackgroundDrawable(shape);
        }
    }
}
