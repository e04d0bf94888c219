/*
 * Acts on the user's acknowledgement of the agent verification result on
 * AadhaarRegistrationFragment. A failure on a licensed device resets the form to the iris prompt,
 * and a success closes the AATimeConsumed timer and reports it. After that, a failure whose
 * message lacks the verification_of_agent_failed text restarts polling so the user can scan again.
 * Every other outcome pops this fragment off the back stack and returns the activity to its first
 * step.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AgentVerifiedCallback implements SyncCallback {

	final AadhaarRegistrationFragment owner;
	final boolean success;
	final String message;

    AgentVerifiedCallback(AadhaarRegistrationFragment owner, boolean success,String message) {
        this.owner = owner;
        this.success = success;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // On a licensed device a failure hides submit and puts focus back in the first Aadhaar box
        // before the prompt is reset.
        if(!success && LicenseUtil.isLicensedDevice(owner.getActivity())) {
            owner.submitButton.setVisibility(View.GONE);
            owner.aadhaarFirstPart.requestFocus();
            owner.deviceStateText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
            owner.irisImage.setBackgroundResource(R.drawable.iris_green);
        }
        else if(success){
            owner.configManager.markEnd("AATimeConsumed");
            owner.errorLogger.trackAddAgent("AATimeConsumed");
        }
        // Example: a success takes the else branch, and so does a failure carrying the
        // agent-failed text, so both leave the screen instead of retrying.
        if (!success && !message.contains(owner.getResources().getString(R.string.verification_of_agent_failed))) {
            if (!owner.scanning) {
                owner.startPolling();
            }
        } else {
            owner.getActivity().setTitle("Retailer Authentication");
            owner.getFragmentManager().popBackStack();
            ((MainGSTRegistrationActivity) owner.getActivity()).showStep("first_step");
        }
    }

    @Override
    public void onCancel() {

    }
}
