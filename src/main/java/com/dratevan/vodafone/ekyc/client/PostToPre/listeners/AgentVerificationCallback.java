/*
 * Acts on the user's confirmation of an agent verification result. A failed result on a licensed
 * device first switches the capture fragment to the iris prompt. A success, or the agent-failure
 * message, then pops back to the retailer step; any other failure starts a new scan if none is
 * running.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AgentVerificationCallback implements SyncCallback {

    final AadhaarCaptureFragment fragment;
    final boolean flag;
    final String message;

    AgentVerificationCallback(AadhaarCaptureFragment aadhaarCaptureFragment, boolean flag, String message) {
        this.fragment = aadhaarCaptureFragment;
        this.flag = flag;
        this.message = message;
    }

    @Override
    public void onProceed() {

        if (!flag) {
            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.submitButton.setVisibility(View.GONE);
                fragment.aadhaarFirstPart.requestFocus();
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
            }
        }

        // message is read only when flag is false, because || short-circuits; a failure with any
        // other message falls to the retry branch.
        if (flag || message.contains(fragment.getResources().getString(R.string.verification_of_agent_failed))) {
            //If agent is authenticated or not-successfully
            fragment.getActivity().setTitle("Retailer Authentication");
            // Leaves this fragment and sets the step indicator to 2.
            fragment.getFragmentManager().popBackStack();

            MainPostToPreActivity mainActivity = (MainPostToPreActivity) fragment.getActivity();
            mainActivity.showStepIndicator(2);

        } else {

            if (!fragment.isScanning)
                fragment.startScan();
        }

    }

    @Override
    public void onCancel() {

    }
}
