/*
 * Decides what happens after a biometric authentication result on BiometricRegistrationFragment,
 * based on the scanned flag and message fixed at construction. When no scan completed and the
 * message is not the agent-verification failure, onProceed resumes scan polling. Otherwise it sets
 * the title, pops the back stack and highlights the second step in MainSimexActivity. onCancel
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/** Restarts scanning after a failed authentication, or returns to the retailer authentication step.
 *
 */
class BiometricAuthCallback implements SyncCallback {
    final BiometricRegistrationFragment fragment;
    /**
     * When true, onProceed always takes the leave-screen branch, whatever the message says.
     */
    final boolean scanned;
    /**
     * Checked by substring against the agent-verification-failed string. It is only read when
     * scanned is false, so it must be non-null in that case.
     */
    final String message;

    BiometricAuthCallback(BiometricRegistrationFragment fragment, boolean scanned, String message) {
        this.fragment = fragment;
        this.scanned = scanned;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // On a licensed device the screen is reset for an iris retry: submit is hidden, focus
        // returns to the first Aadhaar part and the green iris prompt is shown.
        if (!scanned && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarFirstPart.requestFocus();
            fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
        }

        // Example: scanned false with a message containing the failure text takes the else branch,
        // just as scanned true does.
        if (!scanned && !message.contains(fragment.getResources().getString(R.string.verification_of_agent_failed))) {
            // This guard keeps a second poll loop from starting while one is already running.
            if (!fragment.scanning) {
                fragment.startScanPolling();
            }
        } else {
            fragment.getActivity().setTitle("Retailer Authentication");
            fragment.getFragmentManager().popBackStack();
            ((MainSimexActivity)fragment.getActivity()).highlightStep("second_step");
        }
    }

    @Override
    public void onCancel(){
    }
}
