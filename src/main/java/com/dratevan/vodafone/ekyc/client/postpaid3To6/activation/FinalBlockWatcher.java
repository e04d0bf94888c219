/*
 * Watches Aadhaar input and advances from the second four-digit field to the third. On each change
 * it checks the second field: at exactly four characters, focus and the focus highlight move to
 * the third field. After each change it checks the third field: once that holds four characters,
 * it turns grey and the next button gets a solid submit-coloured background.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FinalBlockWatcher implements TextWatcher {
    final PostpaidRetailerVerificationFragment fragment;
    /**
     * Shared drawable that marks whichever field currently has focus.
     */
    final GradientDrawable focusBackground;

    FinalBlockWatcher(
            final PostpaidRetailerVerificationFragment fragment,
            final GradientDrawable focusBackground) {
        this.fragment = fragment;
        this.focusBackground = focusBackground;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so focus moves as soon as the second field holds exactly four
        // characters.
        if (fragment.aadhaarSecondPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.requestFocus();
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundDrawable(focusBackground);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new solid drawable with a 2-pixel stroke is built on every change, whether or not the
        // third field is full.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fragment.getResources().getColor(R.color.submit_btn_color)); // Changes this drawable to use a single color instead of a gradient
        gd.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

        // The button is restyled only at exactly four characters; deleting back below four leaves
        // its new background in place.
        if (fragment.aadhaarThirdPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.nextButton.setBackgroundDrawable(gd);
        }

    }

}
