/*
 * Starts or continues a fingerprint capture when the scan area is tapped. It first hides the soft
 * keyboard, then acts only if deviceStateText shows the touch_to_scan_finger or scan_your_finger
 * string. With fingerScanSuccess set, it calls the capture method of the scanner whose name
 * matches deviceName; otherwise it sets a preview on fingerPrintIcon and flags scanStarted. Any
 * exception from that step is reported and logged rather than thrown.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerprintScanClickListener implements View.OnClickListener {

    final RetailerVerificationFragment fragment;

    FingerprintScanClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View currentFocusedView = fragment.getActivity().getCurrentFocus();
        // With no focused view there is no window token, so hiding the keyboard is skipped.
        if (currentFocusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
        // Any other status text makes the tap do nothing; an accepted tap swaps
        // touch_to_scan_finger for scan_your_finger, which still passes this check on later taps.
        if (fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.touch_to_scan_finger)) || fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.scan_your_finger))) {
            fragment.deviceStateText.setText(fragment.getResources().getString(R.string.scan_your_finger));
            // markStart runs before the capture call, so it happens even when the capture throws.
            fragment.retailerSession.markStart("RAScanningTimeConsumed");
            try {
                if (fragment.fingerScanSuccess) {
                    // Names match case-insensitively, and a name outside this list calls no
                    // scanner; a null deviceName throws here and is caught below.
                    if (fragment.deviceName.equalsIgnoreCase("Startek")) {
                        fragment.startekScanner.onScanComplete();
                    } else if (fragment.deviceName.equalsIgnoreCase("SecuGen")) {
                        fragment.secuGenScanner.trigger();
                    } else if (fragment.deviceName.equalsIgnoreCase("Morpho")) {
                        fragment.morphoScanner.startCapture();
                    } else if (fragment.deviceName.equalsIgnoreCase("Mantra")) {
                        fragment.mantraScanner.startCapture();
                    } else if (fragment.deviceName.equalsIgnoreCase("Digital Persona")) {
                        fragment.digitalPersonaScanner.startCapture();
                    }
                    else if (fragment.deviceName.equalsIgnoreCase("Tatvik")) {
                        fragment.tatvikScanner.end();
                    }
                    else if (fragment.deviceName.equalsIgnoreCase("Gemalto")) {
                        fragment.gemaltoScanner.requestPid();
                    }
                } else {
                    fragment.fingerPrintScanner.setPreview(fragment.fingerPrintIcon);
                    fragment.scanStarted = true;
                }
            } catch (Exception e) {
                fragment.errorReporter.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(fragment.getActivity(), e, "captureFingerPrint");
            }
        }
    }
}
