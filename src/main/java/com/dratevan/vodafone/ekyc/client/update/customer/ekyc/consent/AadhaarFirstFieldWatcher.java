/*
 * Text watcher that ignores its own editable and reads the fragment's aadharSecondPart field
 * directly. Once that field holds exactly 4 characters, focus jumps to aadharThirdPart. After the
 * change, aadharSecondPart turns flat grey and aadharThirdPart gets a new grey fill with a 2-pixel
 * stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstFieldWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    AadhaarFirstFieldWatcher(RetailerVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The same exact-4 check is repeated in both callbacks, so a fifth character triggers
        // neither the styling nor the focus move.
        if (fragment.aadharSecondPart.getText().length() == 4) {

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));

            fragment.aadharSecondPart.setBackgroundResource(R.color.aadhar_grey);

            fragment.aadharThirdPart.setBackgroundDrawable(gradientDrawable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves in onTextChanged, which the platform calls before afterTextChanged applies
        // the styling.
        if (fragment.aadharSecondPart.getText().length() == 4) {
            fragment.aadharThirdPart.requestFocus();
        }
    }
}
