/*
 * Runs when the user proceeds from an authentication result dialog in
 * BiometricRegistrationFragment and chooses between another scan attempt and returning to the
 * previous screen. isAuthComplete and message are fixed at construction, and onCancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AuthResultCallback2 implements SyncCallback {

    final BiometricRegistrationFragment fragment;
    final boolean isAuthComplete;
    final String message;

    AuthResultCallback2(BiometricRegistrationFragment fragment, boolean isAuthComplete, String message) {
        this.fragment = fragment;
        this.isAuthComplete = isAuthComplete;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // A failed attempt on a licensed device hides submit, puts focus back on aadhaarPart1Field
        // and restores the iris prompt. A completed one closes the AATimeConsumed timing and
        // reports it.
        if (!isAuthComplete && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarPart1Field.requestFocus();
            fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
        } else if (isAuthComplete) {
            fragment.agentSession.markEnd("AATimeConsumed");
            fragment.errorReporter.trackAddAgent("AATimeConsumed");
        }
        // Polling restarts only after a failure whose message lacks the verification-failed text.
        // Completion, or that text, pops the back stack and sets step 2, which needs a
        // MainActivationsActivity host for the cast.
        if (!isAuthComplete && !message.contains(fragment.getResources().getString(R.string.verification_of_agent_failed))) {
            if (!fragment.pollingStarted) {
                fragment.startDevicePolling();
            }
        } else {
            fragment.getActivity().setTitle("Retailer Authentication");
            fragment.getFragmentManager().popBackStack();
            ((MainActivationsActivity) fragment.getActivity()).updateSteps(2);
        }
    }

    @Override
    public void onCancel() {

    }
}
