/*
 * Reacts to edits in aadhaarThirdPart: once that field holds exactly 4 characters, it chooses
 * which scan button to show, greys the field and restyles submitButton. The choice depends on
 * LicenseUtil.isLicensedDevice: a licensed device gets the iris button and the scan-your-iris
 * prompt, and any other device gets the fingerprint button. All the state it reads and changes
 * lives on the owning RetailerVerificationFragment.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * TextWatcher for the third block of 4 Aadhaar number digits.
 * When the third block is complete, shows the iris or fingerprint scan button.
 */
class AadhaarCompleteWatcher implements TextWatcher {

    final RetailerVerificationFragment owner;

    AadhaarCompleteWatcher(RetailerVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence txt, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence txt, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new drawable is built on every edit, even when the length check below fails and the
        // drawable goes unused. It is filled with submit_btn_color and has a 2-pixel button_stroke
        // border.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(owner.getResources().getColor(R.color.submit_btn_color));
        shape.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

        // Reads the field's own text, not the Editable passed in. Any length other than 4 leaves
        // the UI as it was, so deleting a digit does not hide the scan button again.
        if (owner.aadhaarThirdPart.getText().length() == 4) {
            if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
                owner.irisScanButton.setVisibility(View.VISIBLE);
                owner.irisScanButton.setBackgroundResource(R.drawable.iris_green);
                owner.fingerScanButton.setVisibility(View.GONE);
                owner.fingerPrintDeviceState.setText(owner.getResources().getString(R.string.scan_your_iris));
            } else {
                // On an unlicensed device only visibility changes; the fingerprint button's
                // background and the fingerPrintDeviceState text stay as they were.
                owner.irisScanButton.setVisibility(View.GONE);
                owner.fingerScanButton.setVisibility(View.VISIBLE);
            }
            owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            owner.submitButton.setBackgroundDrawable(shape);
        }
    }
}
