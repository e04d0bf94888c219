/*
 * Runs after the user dismisses a retailer verification message on the foreign consent fragment,
 * in two stages. First, when the device is not connected, it hides the submit button and prepares
 * an iris scan on a licensed device, or a fingerprint scan otherwise, restarting device retries if
 * none is pending. Then it compares the message with string resources to choose a follow-up: start
 * the submit countdown, launch biometric verification, go back home, or, when connected, leave
 * after a successful foreign verification request.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class RetailerVerificationCallback implements SyncCallback {

    final ForeignConsentFragment fragment;

    final String message;

    /**
     * When connected is true, the whole device-reset stage is skipped, and only then can goToHome
     * be reached.
     */
    final boolean connected;

    RetailerVerificationCallback(ForeignConsentFragment fragment, boolean connected, String msg) {
        this.fragment = fragment;
        this.connected = connected;
        this.message = msg;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        if (!connected && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarPart1.requestFocus();
            fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
        } else if (!connected) {
            fragment.submitButton.setVisibility(View.GONE);
            // This groups as (scannerIdle and plug-in text) or scanned-successfully text. So the
            // scanned-successfully state resets regardless of scannerIdle.
            if (fragment.scannerIdle && fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device))
                    || fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // A retry starts only when none is pending, so repeated dismissals do not queue extra
            // device checks.
            if (!fragment.retryPending)
                fragment.startRetry();
        }
        // This message is matched exactly, the go-back text ignoring case and the success text by
        // substring, so wording changes in resources affect each branch differently.
        if (message.equals(fragment.getResources().getString(R.string.kindly_click_submit_btn))) {
            fragment.startCountdown();
        } else if (message.equals(fragment.getResources().getString(R.string.retailer_verified_successfully))) {
            BiometricVerifyTask verifyTask = new BiometricVerifyTask(fragment, fragment.getActivity(), true);
            verifyTask.execute();
            fragment.loadingDialog.setCifLoading(true);
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction))) {
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(intent);
        } else if (connected) {
            if (message.contains(fragment.getResources().getString(R.string.foreign_verification_request_succesful)))
                fragment.goToHome();
        }
    }
}
