/*
 * Watches the third group of the split number entry on the verification screen and, once it holds
 * four characters, completes the entry step. At that point it greys the field, restyles the next
 * button, hides the soft keyboard, switches the prompt to iris capture on licensed devices and
 * starts a scan unless one is pending. Every text change first lets the fragment recompute which
 * fields are enabled.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class FieldCompleteWatcher
        implements TextWatcher {

    final SubscriberVerificationFragment screen;

    FieldCompleteWatcher(SubscriberVerificationFragment fragment) {
        screen = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        screen.updateFieldsEnabled();
        // A fresh drawable with a 2-pixel stroke is built on every change, but it is applied to
        // the next button only when the field is complete.
        GradientDrawable next_btn = new GradientDrawable();
        next_btn.setColor(screen.getResources().getColor(R.color.submit_btn_color));
        next_btn.setStroke(2, screen.getResources().getColor(R.color.button_stroke));
        // Only a length of exactly four triggers completion; any other length, such as after a
        // deletion, leaves the views as they are.
        if (screen.aadhaarThirdPart.getText().length() == 4) {
            screen.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            screen.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            screen.nextButton.setBackgroundDrawable(next_btn);
            // getCurrentFocus returns null when no view has focus, and then there is no window
            // token to hide the keyboard from.
            View view = screen.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) screen.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (LicenseUtil.isLicensedDevice(screen.getActivity())) {
                screen.fingerStatusText.setText(screen.getResources().getString(R.string.scan_your_iris));
                screen.irisButton.setBackgroundResource(R.drawable.iris_green);
            }

            // scanPending keeps later changes that leave the length at four from starting a second
            // scan while one is pending.
            if (!screen.scanPending) screen.startScan();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
