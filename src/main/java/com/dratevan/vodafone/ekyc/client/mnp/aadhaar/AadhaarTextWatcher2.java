/*
 * Reacts to text edits by checking the fourth VID field of SubscriberDetailsFragment and, once it
 * holds four characters, moves the screen from typing to biometric capture. It chooses the iris
 * prompt or the fingerprint image by device licence, restyles the next button, hides the soft
 * keyboard and starts a scan unless one is already running. It reads and writes the fragment's
 * views and its scanning flag directly.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadhaarTextWatcher2 implements TextWatcher {
    final SubscriberDetailsFragment fragment;

    AadhaarTextWatcher2(SubscriberDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // updateEditableState runs on every edit, before the length check, so it also sees edits
        // that leave the VID incomplete.
        fragment.updateEditableState();
        // A new drawable with a 2-pixel stroke is built on each call but is applied only when the
        // field is complete.
        GradientDrawable nextButtonBackground = new GradientDrawable();
        nextButtonBackground.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        nextButtonBackground.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        // Only a length of exactly four triggers the switch; shorter input leaves the views alone.
        if(fragment.vidFourthPart.getText().length() == 4) {
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.irisImage.setVisibility(View.VISIBLE);
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintImage.setVisibility(View.GONE);
                fragment.fingerPrintStateText.setText(fragment.getResources().getString(R.string.scan_your_iris));
            } else {
                fragment.irisImage.setVisibility(View.GONE);
                fragment.fingerPrintImage.setVisibility(View.VISIBLE);
            }
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.nextButton.setBackgroundDrawable(nextButtonBackground);
            View view = fragment.getActivity().getCurrentFocus();
            if(view != null)
                ((InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            // The scanning flag keeps a repeated edit of a complete field from starting a second
            // scan.
            if(!fragment.scanning)
                fragment.startScan();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
