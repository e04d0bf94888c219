/*
 * Dialog callback tied to one error message on RetailerVerificationFragment; onProceed picks an
 * action by substring match on that message. An Aadhaar mismatch opens the agent guide dialog, and
 * an invalid number clears all six entry boxes and restores the first-box highlight. The fresh-SIM
 * refusal starts the home screen, and other messages and onCancel do nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ErrorMessageListener implements SyncCallback {
    final RetailerVerificationFragment owner;
    final String message;

    ErrorMessageListener(RetailerVerificationFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onProceed() {
        if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            owner.showAgentGuideDialog();
        } else if (message.contains("Please enter a valid Aadhaar number")) {
            // A new drawable is built on each call: a grey fill with a 2-pixel stroke marks the
            // box that should receive input.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(owner.getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, owner.getResources().getColor(R.color.edittext_stroke));
            owner.otpFirstPart.setText("");
            owner.otpSecondPart.setText("");
            owner.otpThirdPart.setText("");
            owner.otpFirstPart2.setText("");
            owner.otpSecondPart2.setText("");
            owner.otpThirdPart2.setText("");
            // Focus goes to the first box, and only that box gets the stroked drawable. The other
            // five are reset to plain grey so no stale highlight remains.
            owner.otpFirstPart.requestFocus();
            owner.otpFirstPart.setBackgroundDrawable(drawable);
            owner.otpSecondPart.setBackgroundResource(R.color.aadhar_grey);
            owner.otpThirdPart.setBackgroundResource(R.color.aadhar_grey);
            owner.otpSecondPart2.setBackgroundResource(R.color.aadhar_grey);
            owner.otpThirdPart2.setBackgroundResource(R.color.aadhar_grey);
            owner.otpFirstPart2.setBackgroundResource(R.color.aadhar_grey);
        } else if (message.contains("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.")) {
            // The home screen activity is started on top, and the fragment itself is not removed
            // here.
            Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {

    }
}
