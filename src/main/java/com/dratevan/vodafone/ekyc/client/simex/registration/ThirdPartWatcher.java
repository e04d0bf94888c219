/*
 * Watches the third Aadhaar input on BiometricRegistrationFragment and prepares the screen for
 * capture once it holds four characters. Licensed devices show the green iris image and an iris
 * prompt and hide the fingerprint image; other devices hide the iris image and show the
 * fingerprint one. In both cases the third part turns grey, the submit button gets a filled,
 * stroked drawable and the soft keyboard closes. Shorter input and the other two callbacks change
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ThirdPartWatcher implements TextWatcher {
    final BiometricRegistrationFragment fragment;

    ThirdPartWatcher(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit button style: submit_btn_color fill with a 2-pixel button_stroke border. It is
        // built on each edit but only applied at length 4.
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fragment.getResources().getColor(
                R.color.submit_btn_color));
        drawable.setStroke(2,
                fragment.getResources().getColor(R.color.button_stroke));
        // Only a length of exactly 4 triggers the switch to capture.
        if (fragment.aadhaarThirdPart.getText().length() == 4) {

            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.irisImage.setVisibility(View.VISIBLE);
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintImage.setVisibility(View.GONE);
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.scan_your_iris));
            } else {
                fragment.irisImage.setVisibility(View.GONE);
                fragment.fingerPrintImage.setVisibility(View.VISIBLE);
            }

            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(drawable);
            InputMethodManager imm = (InputMethodManager) fragment
                    .getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // The focused view supplies the window token. With no focused view there is no token,
            // so hiding the keyboard is skipped.
            View v = fragment.getActivity().getCurrentFocus();

            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
}
