/*
 * Watches aadhaarPart3Field and, once it holds four characters, picks the iris or the fingerprint
 * icon and restyles the field and the submit button. Only afterTextChanged does any work.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisFieldWatcher implements TextWatcher {

    final BiometricRegistrationFragment fragment;

    IrisFieldWatcher(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable s) {

        // A new drawable is built on every text change, filled with submit_btn_color and outlined
        // 2 pixels wide in button_stroke, but it is applied only at length 4.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        gd.setStroke(2 , fragment.getResources().getColor(R.color.button_stroke));

        // Only a length of exactly 4 triggers the update. Typing the fourth character applies it,
        // while deleting back to 3 undoes nothing, so the icons and styling stay as set.
        if (fragment.aadhaarPart3Field.getText().length() == 4) {

            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.irisIcon.setVisibility(View.VISIBLE);
                fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintIcon.setVisibility(View.GONE);
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.scan_your_iris));
            } else {
                fragment.irisIcon.setVisibility(View.GONE);
                fragment.fingerPrintIcon.setVisibility(View.VISIBLE);
            }

            fragment.aadhaarPart3Field.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(gd);
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}//end of text watcher
