/*
 * Watches the third number group on the capture fragment. Once it holds four characters, it shows
 * the capture icon that fits the device, greys the field and restyles the submit button. Other
 * lengths leave the views as they are, so icons shown on an earlier completion stay visible after
 * a deletion.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class PinLengthWatcher
        implements TextWatcher {

    final AadhaarCaptureFragment fragment;

    PinLengthWatcher(AadhaarCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Built on every change but applied to the submit button only when the group is complete.
        GradientDrawable submit_btn = new GradientDrawable();
        submit_btn.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        submit_btn.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        if(fragment.aadhaarThirdPart.getText().length() == 4) {
            // Licensed devices capture by iris, others by fingerprint.
            if(LicenseUtil.isLicensedDevice(fragment.getActivity())){
                fragment.irisImage.setVisibility(View.VISIBLE);
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintImage.setVisibility(View.GONE);
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.scan_your_iris));
            }else {
                fragment.irisImage.setVisibility(View.GONE);
                fragment.fingerPrintImage.setVisibility(View.VISIBLE);
            }
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(submit_btn);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
