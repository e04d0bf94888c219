/*
 * Click handler that starts a fingerprint capture on the vendor scanner named by
 * fragment.deviceName. It first hides the soft keyboard. It acts only while the device status text
 * shows the touch_to_scan_finger or scan_your_finger message, then calls the matching scanner
 * object if the device is registered. Failures are logged to the fragment's error logger,
 * AppLogger and FileUtils.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerprintCaptureClickListener implements View.OnClickListener {

    final RetailerVerificationFragment2 fragment;

    FingerprintCaptureClickListener(RetailerVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // To hide the keyboard in fingerprint capture state
        View view = fragment.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The displayed status text acts as the state check. Any other status, such as the plug-in
        // prompt, makes the click do nothing beyond hiding the keyboard.
        if (fragment.deviceStateView.getText().toString().equals(fragment.getResources().getString(R.string.touch_to_scan_finger))
                || fragment.deviceStateView.getText().toString().equals(fragment.getResources().getString(R.string.scan_your_finger))) {
            fragment.deviceStateView.setText(fragment.getResources().getString(R.string.scan_your_finger));
            try {
                if (fragment.deviceRegistered) {
                    // Vendor names match case-insensitively. A name matching none of the seven
                    // branches calls no scanner, and a null deviceName throws
                    // NullPointerException, which the catch below logs.
                    if (fragment.deviceName.equalsIgnoreCase("Startek")) {
                        fragment.startekScanner.onScanComplete();
                    } else if (fragment.deviceName.equalsIgnoreCase("SecuGen")) {
                        // SecuGen clicks within 2000 ms of the last accepted one are dropped. For
                        // example, lastActionTime 10000 and now 11500 give 1500 < 2000, so the
                        // method returns. elapsedRealtime is monotonic, so wall-clock changes do
                        // not affect the window.
                        if (SystemClock.elapsedRealtime() - fragment.lastActionTime < 2000) {
                            return;
                        }
                        // The time is recorded only for accepted clicks, so rapid repeated clicks
                        // do not push the window forward.
                        fragment.lastActionTime = SystemClock.elapsedRealtime();
                        fragment.secuGenScanner.trigger();
                    } else if (fragment.deviceName.equalsIgnoreCase("Morpho")) {
                        fragment.morphoDeviceScanner.startCapture();
                    } else if (fragment.deviceName.equalsIgnoreCase("Digital Persona")) {
                        fragment.digitalPersonaScanner.startCapture();
                    } else if (fragment.deviceName.equalsIgnoreCase("Mantra")) {
                        fragment.mantraScanner.startCapture();
                    } else if (fragment.deviceName.equalsIgnoreCase("Tatvik")) {
                        fragment.tatvikScanner.end();
                    } else if (fragment.deviceName.equalsIgnoreCase("Gemalto")) {
                        fragment.gemaltoScanner.requestPid();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
                }
                // scanFailed is set after every branch that completes, including unmatched vendors
                // and the unregistered-device toast. The SecuGen early return and any exception
                // both skip it.
                fragment.scanFailed = true;
            } catch (Exception e) {
                fragment.errorLogger.logException(e);
                AppLogger.errorWithThrowable(e);
                FileUtils.logError(fragment.getActivity(), e, "captureFingerPrint");
            }
        }
    }
}
