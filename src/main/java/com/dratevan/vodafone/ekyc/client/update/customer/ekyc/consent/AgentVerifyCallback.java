package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * SyncCallback for the agent verification result.
 * Returns to retailer authentication when verified or when agent verification failed;
 * otherwise starts the device poll so the retailer can retry.
 */
class AgentVerifyCallback implements SyncCallback {

    final RetailerVerificationFragment owner;
    final boolean verified;
    final String message;

    AgentVerifyCallback(RetailerVerificationFragment owner, boolean verified, String message) {
        this.owner = owner;
        this.verified = verified;
        this.message = message;
    }

    /**
     * onProceed callback — resets the iris scan UI when not verified on a licensed device, then
     * either starts the device poll or pops back to the retailer authentication step.
     */
    @Override
    public void onProceed() {
        // On a licensed device a failed verification hides submit and returns focus to the first
        // Aadhaar block, ready for a fresh iris attempt.
        if (!verified && LicenseUtil.isLicensedDevice(owner.getActivity())) {
            owner.submitButton.setVisibility(View.GONE);
            owner.aadhaarFirstPart.requestFocus();
            owner.fingerPrintDeviceState.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
            owner.irisScanButton.setBackgroundResource(R.drawable.iris_green);
        } else if (verified) {
        }

        // The user stays here only when not verified and the message contains neither
        // agent-failure string. Matching uses contains, so longer messages embedding either
        // resource text also leave the screen.
        if (!verified && !message.contains(owner.getResources().getString(R.string.verification_of_agent_failed)) && !message.contains(owner.getResources().getString(R.string.verification_of_agent_failed_iris))) {
            // The guard keeps a second poll from being scheduled while one is pending.
            if (!owner.devicePollPending) {
                owner.scheduleDevicePoll();
            }
        } else {
            owner.getActivity().setTitle("Retailer Authentication");
            // Both host types are checked independently, so whichever hosts the fragment moves its
            // step indicator to step 2.
            owner.getFragmentManager().popBackStack();
            if (owner.getActivity() != null && owner.getActivity() instanceof MainUCEActivity)
                ((MainUCEActivity) owner.getActivity()).drawSteps(2);
            if (owner.getActivity() != null && owner.getActivity() instanceof ActivityForeignCustMain)
                ((ActivityForeignCustMain) owner.getActivity()).showSteps(2);
        }
    }

    /**
     * onCancel callback — intentionally empty; cancelling just dismisses the dialog.
     */
    @Override
    public void onCancel() {
    }
}
