/*
 * Handles the last four-digit box: once it is full, the box turns grey and the submit button gets
 * a filled, outlined background.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPart3Watcher implements TextWatcher {
    final RetailerConsentFragment fragment;

    AadhaarPart3Watcher(final RetailerConsentFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Built from resource colours with a 2-pixel stroke before the length check, so a new
        // drawable is made on every edit even when nothing is restyled.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        shape.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

        // Under four characters nothing changes, so deleting a digit leaves the earlier styling in
        // place.
        if (fragment.aadhaarPart3.getText().length() == 4){
            fragment.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(shape);
        }
    }

}
