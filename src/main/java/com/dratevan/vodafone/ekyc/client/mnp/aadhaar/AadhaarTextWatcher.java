/*
 * Acts when the third Aadhaar box of AgentVerificationFragment reaches four characters: it
 * highlights the submit button, hides the soft keyboard, then prepares either the fingerprint path
 * or the iris path. The fingerprint path runs only when no scan is active and LicenseUtil reports
 * an unlicensed device. The iris path stores the views it finds on the fragment as irisImage and
 * deviceStateText, then initialises a FingerPrintController vendor.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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

class AadhaarTextWatcher implements TextWatcher {

    final AgentVerificationFragment fragment;

    AadhaarTextWatcher(final AgentVerificationFragment agentVerificationFragment) {
        this.fragment = agentVerificationFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        gradient.setStroke(2,fragment.getResources().getColor(R.color.button_stroke));

        // Any length other than exactly 4 leaves the screen unchanged.
        if (fragment.aadhaarThirdPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(gradient);
            // The keyboard is hidden through whichever view holds focus; getCurrentFocus returns
            // null when nothing does, and the hide step is then skipped.
            View view = fragment.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The else branch covers both a scan already running and a licensed device, so either
            // one leads to the iris setup.
            if(!fragment.isScanning
                    && !LicenseUtil.isLicensedDevice(fragment.getActivity())){

                // Views are looked up and changed only while aadhaarLayout is visible.
                if (fragment.aadhaarLayout.getVisibility() == View.VISIBLE) {

                    TextView deviceStateText=
                            (TextView) fragment.aadhaarLayout.findViewById(R.id.tv_finger_print_device_state);
                    ImageView fingerPrintImage =
                            (ImageView) fragment.aadhaarLayout.findViewById(R.id.iv_scan_finger_print);

                    deviceStateText.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    // startScanning receives the same image and text views whose "plug in" state
                    // was just set.
                    fragment.startScanning(fingerPrintImage,deviceStateText);
                }
            }else{
                if (fragment.aadhaarLayout.getVisibility() == View.VISIBLE) {

                    // The label reuses the fingerprint state text id, while the image is the iris
                    // view.
                    TextView irisStateText=
                            (TextView) fragment.aadhaarLayout.findViewById(R.id.tv_finger_print_device_state);
                    ImageView irisImage =
                            (ImageView) fragment.aadhaarLayout.findViewById(R.id.iv_scan_iris);


                    irisStateText.setText(fragment.getResources().getString(R.string.scan_your_iris));
                    irisImage.setBackgroundResource(R.drawable.iris_green);

                    // Kept on the fragment so that later steps, such as
                    // SimAvailabilityTask.showFailure, update these same views.
                    fragment.irisImage=irisImage;
                    fragment.deviceStateText=irisStateText;
                }
                // Vendor initialisation runs in this branch even when aadhaarLayout is hidden.
                new FingerPrintController(fragment.getActivity()).initVendor(false);
            }
        }
    }
}
