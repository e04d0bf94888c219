/*
 * Handles a tap that starts a fingerprint scan on the retailer verification fragment: it hides the
 * soft keyboard, then goes on only while the status label shows one of two prompt strings. On that
 * path it sets the label to the scan prompt, marks a timing start and, if fingerPrintCaptured is
 * set, calls one of the fragment's scanner objects chosen by device name. Any exception from that
 * call is reported and logged instead of propagating.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerprintCaptureClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;

    FingerprintCaptureClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View clickedView) {
        // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
        // a focused view exists.
        View view = this.fragment.getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
        }
        // Comparing the label text against resource strings serves as the state check; a tap while
        // the label shows any other text does nothing.
        if ((this.fragment.tvFingerPrintDeviceState.getText().toString().equals(this.fragment.getResources().getString(R.string.touch_to_scan_finger)))
            || (this.fragment.tvFingerPrintDeviceState.getText().toString().equals(this.fragment.getResources().getString(R.string.scan_your_finger)))) {
            this.fragment.tvFingerPrintDeviceState.setText(this.fragment.getResources().getString(R.string.scan_your_finger));
            // The mark is set before the device-specific call, so it is recorded even if that call
            // throws.
            this.fragment.appSettings.markStart("RAScanningTimeConsumed");
            try {
                if (this.fragment.fingerPrintCaptured) {
                    // Device names are matched case-insensitively; a name matching none of the
                    // seven branches calls no scanner but still sets fingerCaptureStarted.
                    if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("Startek")) {
                        this.fragment.startekScanner.onScanComplete();
                    } else if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("SecuGen")) {
                        this.fragment.secuGenScanner.trigger();
                    } else if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("Morpho")) {
                        this.fragment.morphoScanner.startCapture();
                    } else if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("Mantra")) {
                        this.fragment.mantraScanner.startCapture();
                    } else if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("Digital Persona")) {
                        this.fragment.digitalPersonaScanner.startCapture();
                    } else if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("Tatvik")) {
                        this.fragment.tatvikScanner.end();
                    } else if (this.fragment.fingerPrintDeviceName.equalsIgnoreCase("Gemalto")) {
                        this.fragment.gemaltoScanner.requestPid();
                    }
                    this.fragment.fingerCaptureStarted = true;
                }
            } catch (Exception e) {
                this.fragment.errorReporter.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(this.fragment.getActivity(), e, "captureFingerPrint");
            }
        }
    }
}
