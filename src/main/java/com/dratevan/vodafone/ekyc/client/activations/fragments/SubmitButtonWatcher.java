/*
 * Completes the three-part number entry on the retailer verification fragment. After a change
 * leaves the third part at four characters, it greys that field, turns the iris image green,
 * styles the submit button and hides the keyboard. It then picks a capture path: while scanning is
 * active or the device is licensed, it points irisScanImage and tvFingerPrintDeviceState at the
 * iris views and starts a vendor controller; otherwise it shows a plug-in prompt and starts a
 * finger scan through the fragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class SubmitButtonWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;

    SubmitButtonWatcher(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The submit drawable is built on every change but applied only on the four-character
        // path.
        GradientDrawable submitDrawable = new GradientDrawable();
        submitDrawable.setColor(this.fragment.getResources().getColor(R.color.submit_btn_color));
        submitDrawable.setStroke(2, this.fragment.getResources().getColor(R.color.button_stroke));
        if (this.fragment.aadhaarThirdPart.getText().length() == 4) {
            this.fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            this.fragment.irisScanImage.setBackgroundResource(R.drawable.iris_green);
            this.fragment.submitButton.setBackgroundDrawable(submitDrawable);
            View view = this.fragment.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Either condition is enough; scanningActive is checked first, so the license check
            // runs only when no scan is active.
            if (this.fragment.scanningActive || LicenseUtil.isLicensedDevice(this.fragment.getActivity())) {
                if (this.fragment.aadhaarView.getVisibility() == View.VISIBLE) {
                    TextView statusView = (TextView) this.fragment.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
                    ImageView fingerImage = (ImageView) this.fragment.aadhaarView.findViewById(R.id.iv_scan_iris);
                    statusView.setText(this.fragment.getResources().getString(R.string.scan_your_iris));
                    fingerImage.setBackgroundResource(R.drawable.iris_green);
                    // Reassigning these two fragment fields means later readers of them, such as
                    // FingerprintCaptureClickListener's label check, work on the iris views.
                    this.fragment.irisScanImage = fingerImage;
                    this.fragment.tvFingerPrintDeviceState = statusView;
                }
                // initVendor runs with false even when aadhaarView is hidden, so the controller
                // starts regardless of visibility.
                new FingerPrintController(this.fragment.getActivity()).initVendor(false);
            } else {
                // In this branch the fragment fields are left as they were; the plug-in views are
                // passed to startFingerScan instead.
                if (this.fragment.aadhaarView.getVisibility() == View.VISIBLE) {
                    TextView statusView = (TextView) this.fragment.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
                    ImageView fingerImage = (ImageView) this.fragment.aadhaarView.findViewById(R.id.iv_scan_finger_print);
                    statusView.setText(this.fragment.getResources().getString(R.string.plug_in_the_device));
                    fingerImage.setBackgroundResource(R.drawable.plug_in);
                    this.fragment.startFingerScan(fingerImage, statusView);
                }

            }

        }
    }
}
