/*
 * Runs the address screen's switch from typing the third Aadhaar field to biometric capture once
 * that field holds four characters. It greys the field, marks the iris view, styles the submit
 * button and hides the keyboard. It then takes one of two paths. With no scan pending on an
 * unlicensed device, it shows a plug-in prompt and asks the owner to start a fingerprint scan.
 * Otherwise it switches the layout to an iris prompt, stores those views on the owner, and
 * initialises the capture vendor through a controller.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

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

class AadhaarThirdWatcher implements TextWatcher {
    final AddressDetailsFragment owner;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    AadhaarThirdWatcher(AddressDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This active submit-button drawable is built on every edit, even when the field is not
        // yet full.
        GradientDrawable gdd = new GradientDrawable();
        gdd.setColor(owner.getResources().getColor(R.color.submit_btn_color));
        gdd.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

        if (owner.aadhaarThird.getText().length() == 4) {
            owner.aadhaarThird.setBackgroundResource(R.color.aadhar_grey);
            owner.irisScanView.setBackgroundResource(R.drawable.iris_green);
            owner.submitButton.setBackgroundDrawable(gdd);
            // Hiding the keyboard needs a focused view's window token; with nothing focused the
            // step is skipped.
            View viewFocus = owner.getActivity().getCurrentFocus();
            if (viewFocus != null) {
                InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
            }

            // The fingerprint path needs both conditions: no scan pending and an unlicensed
            // device. Either a pending scan or a licensed device sends control to the iris branch
            // below.
            if (!owner.scanPending && !LicenseUtil.isLicensedDevice(owner.getActivity())) {
                // The views are looked up inside aadhaarLayout only while it is visible; when it
                // is hidden, this path changes nothing further.
                if (owner.aadhaarLayout.getVisibility() == View.VISIBLE) {
                    TextView scannerState =
                            (TextView) owner.aadhaarLayout.findViewById(R.id
                                    .tv_finger_print_device_state);
                    ImageView fingerPrintView =
                            (ImageView) owner.aadhaarLayout.findViewById(R.id
                                    .iv_scan_finger_print);
                    scannerState.setText(owner.getResources().getString(R.string
                            .plug_in_the_device));
                    fingerPrintView.setBackgroundResource(R.drawable.plug_in);

                    // The owner receives the freshly set prompt views so the scan can report its
                    // progress in them.
                    owner.startFingerprintScan(fingerPrintView, scannerState);
                }
            } else {
                if (owner.aadhaarLayout.getVisibility() == View.VISIBLE) {
                    TextView irisStatusTextView =
                            (TextView) owner.aadhaarLayout
                                    .findViewById(R.id.tv_finger_print_device_state);
                    ImageView irisScanImageView =
                            (ImageView) owner.aadhaarLayout
                                    .findViewById(R.id.iv_scan_iris);

                    irisStatusTextView.setText(owner.getResources().getString(R
                            .string.scan_your_iris));
                    irisScanImageView.setBackgroundResource(R.drawable.iris_green);

                    // These views are stored on the owner so that later status updates, such as
                    // the verification task's failure handling, write to the iris prompt.
                    owner.irisScanView = irisScanImageView;
                    owner.deviceStateView = irisStatusTextView;
                }
                // The controller call runs on this path whether or not the layout is visible.
                new FingerPrintController(owner.getActivity()).initVendor(false);
            }
        }
    }
}
