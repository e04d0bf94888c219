/*
 * Starts a fingerprint capture when the scan area is tapped. The tap first hides the keyboard,
 * then goes on only if the status text shows one of two prompt strings. It sets the text to the
 * scan prompt and picks a scanner by comparing the fragment's scanner name, ignoring case, and
 * calls that scanner's method. An unregistered device gets a short toast instead. Any exception
 * from these calls is logged and swallowed, and fingerPrintCaptured is then left unchanged.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerScanClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;

    FingerScanClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View view = fragment.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String state = fragment.fingerPrintStateView.getText().toString();
        // The status text serves as the state: any text other than these two prompts makes the tap
        // do nothing.
        boolean canStartCapture = state.equals(
                fragment.getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.touch_to_scan_finger))
                || state.equals(fragment.getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.scan_your_finger));

        if (canStartCapture) {
            fragment.fingerPrintStateView.setText(fragment.getResources().getString(
                    com.dratevan.vodafone.ekyc.client.R.string.scan_your_finger));
            try {
                if (fragment.deviceRegistered) {
                    // Names are compared ignoring case. A name that matches no branch calls no
                    // scanner but still reaches the line that sets fingerPrintCaptured.
                    if (fragment.scannerName.equalsIgnoreCase("Startek")) {
                        fragment.startekScanner.onScanComplete();
                    } else if (fragment.scannerName.equalsIgnoreCase("SecuGen")) {
                        // ignore taps that come within two seconds of the previous one
                        if (SystemClock.elapsedRealtime() - fragment.zeroTimestamp < 2000) {
                            return;
                        }
                        // The timestamp is stored only for taps that pass. With taps at 0, 1500
                        // and 2500 ms, the second is dropped and the third, 2500 ms after the
                        // first, starts a capture. A dropped tap also skips setting
                        // fingerPrintCaptured.
                        fragment.zeroTimestamp = SystemClock.elapsedRealtime();
                        fragment.secuGenScanner.trigger();
                    } else if (fragment.scannerName.equalsIgnoreCase("Morpho")) {
                        fragment.morphoScanner.startCapture();
                    } else if (fragment.scannerName.equalsIgnoreCase("Digital Persona")) {
                        fragment.digitalPersonaScanner.startCapture();
                    } else if (fragment.scannerName.equalsIgnoreCase("Mantra")) {
                        fragment.mantraScanner.startCapture();
                    } else if (fragment.scannerName.equalsIgnoreCase("Tatvik")) {
                        fragment.tatvikScanner.end();
                    } else if (fragment.scannerName.equalsIgnoreCase("Gemalto")) {
                        fragment.gemaltoScanner.requestPid();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getResources().getString(
                                    com.dratevan.vodafone.ekyc.client.R.string.device_not_reg),
                            Toast.LENGTH_SHORT).show();
                }
                // This line is reached for registered and unregistered devices alike, so the flag
                // is set even when only the toast was shown.
                fragment.fingerPrintCaptured = true;
            } catch (Exception e) {
                // The exception is passed to the fragment's error logger, AppLogger and
                // FileUtils.logError with the label captureFingerPrint, and is not rethrown.
                fragment.errorLogger.logException(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(fragment.getActivity(), e, "captureFingerPrint");
            }
        }
    }
}
