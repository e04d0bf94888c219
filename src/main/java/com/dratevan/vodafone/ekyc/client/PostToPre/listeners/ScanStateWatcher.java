/*
 * Acts when VID part four on the retailer verification screen reaches four characters. It greys
 * that part, restyles the submit button, hides the soft keyboard and, when no scan is running,
 * prepares the biometric prompt inside aadhaarView. Licensed devices get only the iris prompt.
 * Other devices get the plug-in prompt, and host.startFingerPrintScan begins a fingerprint scan
 * with that icon and text. Nothing in aadhaarView changes while it is not visible.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ScanStateWatcher implements TextWatcher {

    final RetailerVerificationFragment host;

    ScanStateWatcher(RetailerVerificationFragment host) {
        this.host = host;

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The submit drawable is built on every change but applied only when part four is full.
        GradientDrawable dwrble = new GradientDrawable();
        dwrble.setColor(ContextCompat.getColor(host.getActivity(), R.color.submit_btn_color));
        dwrble.setStroke(2, ContextCompat.getColor(host.getActivity(), R.color.button_stroke));
        if (host.vidFourthPart.getText().length() == 4) {
            host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            host.submitButton.setBackgroundDrawable(dwrble);
            // The keyboard is hidden through whichever view has focus; getCurrentFocus returns
            // null when none does, and the step is then skipped.
            View view = host.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) host.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Because of this check, a later edit that still leaves four characters cannot start a
            // second scan while one is running.
            if (!host.scanInProgress) {
                // The licence check comes first, so a licensed device never reaches the
                // fingerprint branch from here.
                if (host.aadhaarView.getVisibility() == View.VISIBLE && LicenseUtil.isLicensedDevice(host.getActivity())) {
                    TextView scanStateText = (TextView) host.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
                    ImageView scanIcon = (ImageView) host.aadhaarView.findViewById(R.id.iv_scan_iris);
                    scanStateText.setText(host.getResources().getString(R.string.scan_your_iris));
                    scanIcon.setBackgroundResource(R.drawable.iris_green);
                } else if (host.aadhaarView.getVisibility() == View.VISIBLE) {
                    TextView scanStateText = (TextView) host.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
                    // The fingerprint branch uses iv_scan_finger_print rather than the iris icon
                    // and passes that icon and the state text to startFingerPrintScan.
                    ImageView scanIcon = (ImageView) host.aadhaarView.findViewById(R.id.iv_scan_finger_print);
                    scanStateText.setText(host.getResources().getString(R.string.plug_in_the_device));
                    scanIcon.setBackgroundResource(R.drawable.plug_in);
                    host.startFingerPrintScan(scanIcon, scanStateText);
                }

            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
