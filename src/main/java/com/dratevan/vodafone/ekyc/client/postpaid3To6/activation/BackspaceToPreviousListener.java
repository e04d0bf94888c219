/*
 * A key listener that handles delete for the third group. It first stops the form's repeating task
 * if one is running. Then, if aadhaarThirdPart is empty, it moves focus to aadhaarSecondPart,
 * greys the third part and puts the highlight drawable on the second.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceToPreviousListener implements View.OnKeyListener {
    final RetailerVerificationFragment form;
    final GradientDrawable highlight;

    BackspaceToPreviousListener(RetailerVerificationFragment form, GradientDrawable highlight) {
        this.form = form;
        this.highlight = highlight;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The repeating task is stopped on every delete event, even when the third part still
            // has text.
            if (form.isRepeatingTaskRunning) {
                form.stopRepeatingTask();
            }
            // The event action isn't checked, so this runs for both key-down and key-up.
            if(form.aadhaarThirdPart.getText().length() == 0) {
                form.aadhaarSecondPart.requestFocus();
                form.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                form.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                form.aadhaarSecondPart.setBackgroundDrawable(highlight);
            }
        }
        // Returning false keeps the default delete handling in the focused field.
        return false;
    }
}
