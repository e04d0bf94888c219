/*
 * Watches the second number group. On each change it moves focus to the third group once the
 * second holds four characters, greying the second and highlighting the third. After the change it
 * lets the fragment recompute enabled fields and, if the third group is already complete, greys it
 * and restyles the next button; unlike FieldCompleteWatcher it starts no scan.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class OtpFieldWatcher implements TextWatcher {

    final GradientDrawable drawable;
    final SubscriberVerificationFragment screen;

    OtpFieldWatcher(SubscriberVerificationFragment fragment, GradientDrawable drawable) {
        screen = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Checked on every change, so focus jumps to the third group as soon as the second reaches
        // four characters, with no extra key press.
        if(screen.aadhaarSecondPart.getText().length() == 4) {
            screen.aadhaarThirdPart.requestFocus();
            screen.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            screen.aadhaarThirdPart.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        screen.updateFieldsEnabled();
        GradientDrawable next_btn = new GradientDrawable();
        next_btn.setColor(screen.getResources().getColor(R.color.submit_btn_color));
        next_btn.setStroke(2, screen.getResources().getColor(R.color.button_stroke));
        if (screen.aadhaarThirdPart.getText().length() == 4) {
            screen.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            screen.nextButton.setBackgroundDrawable(next_btn);
        }
    }
}
