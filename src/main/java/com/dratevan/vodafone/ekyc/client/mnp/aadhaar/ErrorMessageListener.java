/*
 * Handles the proceed action of an error dialog in AgentVerificationFragment by searching the
 * message for fixed phrases. A mismatch between the Aadhaar number and its confirmation shows the
 * agent guide. An invalid-number message clears all six Aadhaar boxes and returns focus to the
 * first. Other messages, and cancel, do nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ErrorMessageListener implements SyncCallback {
    final AgentVerificationFragment fragment;
    final String message;

    ErrorMessageListener(final AgentVerificationFragment agentVerificationFragment, final String messageString) {
        this.fragment = agentVerificationFragment;
        this.message = messageString;
    }

    @Override
    public void onProceed() {
        // contains is used on literal English text, not resource strings, so a reworded or
        // translated message matches neither branch and nothing happens.
        if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            fragment.showAgentGuide();
        } else if (message.contains("Please enter a valid Aadhaar number")) {
            GradientDrawable gradient = new GradientDrawable();
            gradient.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gradient.setStroke(2,fragment.getResources().getColor(R.color.edittext_stroke));
            // setText fires any TextWatchers attached to these boxes; at length zero, none of
            // their four-character checks pass.
            fragment.aadhaarOneFirstPart.setText("");
            fragment.aadhaarOneSecondPart.setText("");
            fragment.aadhaarOneThirdPart.setText("");
            fragment.aadhaarTwoFirstPart.setText("");
            fragment.aadhaarTwoSecondPart.setText("");
            fragment.aadhaarTwoThirdPart.setText("");
            // Only the first box gets focus and the stroked gradient; the other five go to plain
            // grey.
            fragment.aadhaarOneFirstPart.requestFocus();
            fragment.aadhaarOneFirstPart.setBackgroundDrawable(gradient);
            fragment.aadhaarOneSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarTwoFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    @Override
    public void onCancel() {

    }
}
