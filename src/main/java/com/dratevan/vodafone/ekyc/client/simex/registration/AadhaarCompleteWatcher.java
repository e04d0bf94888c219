/*
 * Reacts to edits of the fragment's aadhaarThirdPart box. After every change it asks the fragment
 * to refresh which fields are enabled. Once the box holds four characters it greys the box, gives
 * submitButton a filled, stroked background and hides the soft keyboard. On a device that
 * LicenseUtil does not report as licensed, it also opens a FingerprintDeviceDialog kept in
 * fragment.captureHelper.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadhaarCompleteWatcher implements TextWatcher {

    final SimexRegistrationFragment fragment;

    AadhaarCompleteWatcher(SimexRegistrationFragment fragment) {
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
        // Runs before the length check, so the enabled state follows every edit, including
        // deletions that leave fewer than four characters.
        fragment.updateFieldsEnabled();
        // A fresh drawable is built on each edit but is applied only when the box is full.
        GradientDrawable highlightDrawable = new GradientDrawable();
        highlightDrawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        highlightDrawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        if (fragment.aadhaarThirdPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.submitButton.setBackgroundDrawable(highlightDrawable);
            // getCurrentFocus can return null when no view has focus, and the keyboard can only be
            // hidden through a focused view's window token.
            View view = fragment.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.captureHelper = new FingerprintDeviceDialog(fragment.getActivity());
                fragment.captureHelper.show();
            }
        }
    }
}
