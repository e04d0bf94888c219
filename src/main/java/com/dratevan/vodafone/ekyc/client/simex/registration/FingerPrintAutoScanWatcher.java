/*
 * Starts biometric capture once the retailer form's third Aadhaar box is filled. When the box
 * reaches exactly 4 characters it greys the box, restyles the submit button and hides the soft
 * keyboard. It then chooses between a fingerprint scan and iris preparation from the licence state
 * and the fragment's scanInProgress flag. Prompt text and images are looked up inside
 * agentsAadhaarLayout.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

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

class FingerPrintAutoScanWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;

    FingerPrintAutoScanWatcher(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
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

        // A new shape is built on each call so the submit button gets its own drawable instead of
        // sharing one with other views.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        bgShape.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        // Only an exact length of 4 acts; deleting back to 3 leaves styling and any running scan
        // as they are.
        if (fragment.aadhaarThirdPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(bgShape);

            // hide the keyboard once the field is filled
            View focusedView = fragment.getActivity()
                    .getCurrentFocus();
            // getCurrentFocus is null when no view in the window has focus, and the keyboard step
            // is then skipped.
            if (focusedView != null) {
                InputMethodManager inputManager = (InputMethodManager) fragment.
                        getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        0);
            }

            // An unlicensed device with no scan running takes the fingerprint path; a licensed
            // device, or any scan already in progress, falls to the iris branch.
            if (!fragment.scanInProgress
                    && !LicenseUtil.isLicensedDevice(fragment
                    .getActivity())) {
                // While agentsAadhaarLayout is hidden no prompt is shown and no scan starts.
                if (fragment.agentsAadhaarLayout.getVisibility() == View.VISIBLE) {

                    TextView tv = (TextView) fragment.agentsAadhaarLayout
                            .findViewById(R.id.tv_finger_print_device_state);
                    ImageView iv = (ImageView) fragment.agentsAadhaarLayout
                            .findViewById(R.id.iv_scan_finger_print);

                    tv.setText(fragment.getResources().getString(
                            R.string.plug_in_the_device));
                    iv.setBackgroundResource(R.drawable.plug_in);

                    fragment.startFingerPrintScan(iv, tv);
                }
            } else {

                // Unlike the branch above, the controller below is initialised whether or not the
                // layout is visible.
                if (fragment.agentsAadhaarLayout.getVisibility() == View.VISIBLE) {
                    TextView tv = (TextView) fragment.agentsAadhaarLayout
                            .findViewById(R.id.tv_finger_print_device_state);
                    ImageView iv = (ImageView) fragment.agentsAadhaarLayout
                            .findViewById(R.id.iv_scan_iris);
                    tv.setText(fragment.getResources().getString(
                            R.string.scan_your_iris));
                    iv.setBackgroundResource(R.drawable.iris_green);
                }
                // Scanning initialization
                FingerPrintController fpController = new FingerPrintController(
                        fragment.getActivity());
                fpController.initVendor(false);
            }
        }
    }
}
