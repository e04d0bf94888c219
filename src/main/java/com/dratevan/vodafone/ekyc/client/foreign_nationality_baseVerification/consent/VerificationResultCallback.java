/*
 * Chooses the next step after the user proceeds past a retailer verification result on the
 * retailer consent fragment. A verified-successfully message submits an OTP generation request.
 * Otherwise, unless skipAction is set, the submit buttons are hidden and the fragment is prepared
 * for an iris scan on a licensed device or for fingerprint capture. With skipAction set, a message
 * containing the retailer-verification text refreshes retailer info and swaps in the OTP
 * verification fragment as step 3.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.SubmitBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VerificationResultCallback implements SyncCallback {
    final RetailerConsentForeignFragment fragment;
    final String message;
    /**
     * When true, no scan is prepared; only the success submission or the move to OTP verification
     * can happen.
     */
    final boolean skipAction;

    VerificationResultCallback(RetailerConsentForeignFragment fragment, String message, boolean skipAction) {
        this.fragment = fragment;
        this.message = message;
        this.skipAction = skipAction;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        int i = 0;
        FragmentTransaction transaction;
        // The transaction is used, and committed, only in the final branch.
        transaction = fragment.getFragmentManager().beginTransaction();
        // This check comes first and ignores case, so the success message submits the OTP request
        // whatever skipAction says.
        if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.retailer_verified_successfully))) {
            SubmitBaseVerificationTask submitTask = new SubmitBaseVerificationTask(fragment.getActivity(), fragment, fragment.buildVerificationRequest(), fragment.customerFacade, "GenerateOtp", "generateOTPForeignNationality", "add");
            submitTask.execute();
        } else if (!skipAction && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            if (fragment.layoutSelected) {
                // Hides the dynamic submit button in each child of agentsContainer. Afterwards,
                // dynamicSubmitButton points at the last child's button.
                for (int j = 0; j < fragment.agentsContainer.getChildCount(); j++) {
                    View view = fragment.agentsContainer.getChildAt(j);
                    fragment.dynamicSubmitButton = (Button)view.findViewById(R.id.id_btn_submit_dynamic_layout);
                    fragment.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarFirstPart.requestFocus();
            fragment.fingerDeviceStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisScanImage.setBackgroundResource(R.drawable.iris_green);
        } else if (!skipAction) {
            if (fragment.layoutSelected) {
                for (; i < fragment.agentsContainer.getChildCount(); i++) {
                    View agentRow = fragment.agentsContainer.getChildAt(i);
                    fragment.dynamicSubmitButton = (Button)agentRow.findViewById(R.id.id_btn_submit_dynamic_layout);
                    fragment.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            // Capture starts only when none is running, the same guard as in
            // ProgressResetCallback.
            if (!fragment.captureInProgress)
                fragment.startCapture(fragment.fingerScanImage, fragment.fingerDeviceStateView);
        } else if (message.contains(fragment.getResources().getString(R.string.retailer_verification_contains))) {
            ActivityBase.refreshRetailerInfo();
            VerifyOtpFragment otpFragment = new VerifyOtpFragment();
            fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_subscriber_verif));
            // addToBackStack(null) lets back navigation return to the screen being replaced.
            transaction.replace(R.id.framelayout_main_container, otpFragment).addToBackStack(null);
            transaction.commit();
            ((ActivityForeignCustMain) fragment.getActivity()).showSteps(3);
        }
    }
}
