/*
 * Reacts to edits in the last VID group. Every change makes the fragment recompute which fields
 * are enabled. Once the group holds four characters, it greys the group, restyles the next button,
 * hides the soft keyboard, shows the iris prompt on licensed devices and starts a scan unless one
 * is already pending.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadhaarDigitWatcherFour implements TextWatcher {
    final SubscriberVerificationFragment fragment;

    AadhaarDigitWatcherFour(SubscriberVerificationFragment subscriberVerificationFragment) {
        this.fragment = subscriberVerificationFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, deletions included, before the length check.
        fragment.updateFieldsEnabled();
        // Built on every edit but applied only when the group is full.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        drawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

        if (fragment.vidFourthPart.getText().length() == 4) {
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.nextButton.setBackgroundDrawable(drawable);

            // With no focused view, the keyboard step is skipped.
            final View view = fragment.getActivity().getCurrentFocus();
            if (view != null) {

                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.fingerStatusText.setText(fragment.getResources().getString(R.string.scan_your_iris));
                fragment.irisButton.setBackgroundResource(R.drawable.iris_green);
            }

            // The scanPending check stops a later edit that leaves the length at four from
            // starting a second scan.
            if (!fragment.scanPending) {
                fragment.startScan();
            }
        }

    }
}
