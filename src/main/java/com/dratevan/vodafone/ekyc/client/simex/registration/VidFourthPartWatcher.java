/*
 * Watches the last VID input and, once it holds four characters, prepares capture and starts it.
 * Each edit first refreshes the field enabled state. At four characters, licensed devices show the
 * green iris icon and an iris prompt and hide the fingerprint icon; other devices show the
 * fingerprint icon instead. The field then turns grey, the next button gets a filled, stroked
 * drawable, the keyboard closes, and startScanning runs unless scanInProgress is set.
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

class VidFourthPartWatcher implements TextWatcher {
    final SubscriberVerificationFragment fragment;

    VidFourthPartWatcher(SubscriberVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateFieldEnabledState();

        // Next button style: submit_btn_color fill with a 2-pixel button_stroke outline.
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fragment.getResources().getColor(
                R.color.submit_btn_color));
        drawable.setStroke(2,
                fragment.getResources().getColor(R.color.button_stroke));
        // Only exactly 4 characters triggers capture; shorter input changes nothing beyond the
        // enabled state.
        if (fragment.vidFourthPart.getText().length() == 4) {

            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.irisIcon.setVisibility(View.VISIBLE);
                fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintIcon.setVisibility(View.GONE);
                fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.scan_your_iris));
            } else {
                fragment.irisIcon.setVisibility(View.GONE);
                fragment.fingerPrintIcon.setVisibility(View.VISIBLE);
            }
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.nextButton.setBackgroundDrawable(drawable);

            InputMethodManager imm = (InputMethodManager) fragment
                    .getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when a focused view can supply a window token.
            View v = fragment.getActivity().getCurrentFocus();

            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The flag stops a second scan from starting if the text changes again while it is
            // still 4 characters long, for example when the last digit is retyped.
            if (!fragment.scanInProgress) {
                fragment.startScanning();
            }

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
