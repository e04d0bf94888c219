/*
 * Handles the second Aadhaar box. When it reaches four characters, focus moves to the third box
 * and the two backgrounds swap. After each edit, it also greys the third box once that box holds
 * four characters.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondPartWatcher implements TextWatcher {

    final MpesaFragment owner;
    final GradientDrawable focusedBackground;

    AadhaarSecondPartWatcher(MpesaFragment owner, GradientDrawable focusedBackground) {
        this.owner = owner;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the first-box watcher, this one moves focus and swaps both backgrounds in the
        // same callback.
        if (owner.aadhaarSecondPart.getText().length() == 4) {
            owner.aadhaarThirdPart.requestFocus();
            owner.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarThirdPart.setBackgroundDrawable(focusedBackground);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        GradientDrawable focusedBackground = new GradientDrawable();
        focusedBackground.setColor(owner.getResources().getColor(R.color.submit_btn_color));
        focusedBackground.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

        // This reads the third box's length, not this box's own length, so it fires on edits of
        // the second box only.
        if (owner.aadhaarThirdPart.getText().length() == 4) {
            owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }
}
