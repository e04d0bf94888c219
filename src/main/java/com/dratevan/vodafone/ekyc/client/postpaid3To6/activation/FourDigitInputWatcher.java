/*
 * Starts a biometric scan once the fourth VID field holds four characters and no scan is running.
 * Before starting, it caches the joined text of all four VID fields on the fragment. On an
 * unlicensed device with no stored vendor name, it first opens the fingerprint device dialog. On a
 * licensed device it initialises the vendor and switches the UI to the iris prompt.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class FourDigitInputWatcher implements TextWatcher {

    final PostpaidRetailerVerificationFragment fragment;

    FourDigitInputWatcher(PostpaidRetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(ContextCompat.getColor(fragment.getActivity(), R.color.submit_btn_color)); // Changes this drawable to use a single color instead of a gradient
        gd1.setStroke(2, ContextCompat.getColor(fragment.getActivity(), R.color.button_stroke));
        // Both conditions must hold: exactly four characters in the last field and no scan
        // running, so edits made during a scan do nothing.
        if (fragment.vidFourthPart.getText().length() == 4 && !fragment.scanning) {
            // The fields are joined in order; only the fourth field's length is checked, so
            // vidCache can be shorter than sixteen characters.
            fragment.vidCache = fragment.vidFirstPart.getText().toString() + fragment.vidSecondPart.getText().toString() + fragment.vidThirdPart.getText().toString()+ fragment.vidFourthPart.getText().toString();
            if (!LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                // The dialog appears only when no vendor name has been stored yet; the scan below
                // starts in either case.
                if (null == SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName")) {
                    fragment.loadingDialog = new FingerprintDeviceDialog(fragment.getActivity());
                    fragment.loadingDialog.show();
                }
            } else {
                // A new controller initialises the vendor with false rather than the fragment's
                // paused flag, and the status text switches to the iris prompt.
                new FingerPrintController(fragment.getActivity()).initVendor(false);
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            }
            if (!fragment.scanning) {
                fragment.startScan();
            }
        }
    }



}
