/*
 * Text watcher for the third group that, once it holds four characters, greys that field,
 * highlights the submit button, hides the keyboard and starts a scan when one is needed. A scan
 * starts only when none is running, no fingerprint is held and the fragment's aadhaarView is
 * visible; the status text and icon are set to the plug-in state first. Only afterTextChanged
 * acts.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdPartWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;

    ThirdPartWatcher(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // A new drawable is built on every change but used only when the length is four.
        GradientDrawable focusDrawable = new GradientDrawable();
        focusDrawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));

        focusDrawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

        if (fragment.aadhaarThirdPart.getText().length() == 4) {
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

            fragment.submitButton.setBackgroundDrawable(focusDrawable);

            View focusedView = fragment.getActivity().getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and then the keyboard is left
            // as is.
            if (focusedView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

            if (!fragment.scanning && fragment.fingerPrintData.isEmpty()
                    && fragment.aadhaarView.getVisibility() == View.VISIBLE) {

                // The status view and icon are looked up inside aadhaarView, not kept as fields
                // here.
                TextView fingerPrintStateView = (TextView) fragment.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
                ImageView fingerPrintIcon = (ImageView) fragment.aadhaarView.findViewById(R.id.iv_scan_finger_print);

                fingerPrintStateView.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);

                fragment.startScan(fingerPrintIcon, fingerPrintStateView);

            }
        }
    }
}
