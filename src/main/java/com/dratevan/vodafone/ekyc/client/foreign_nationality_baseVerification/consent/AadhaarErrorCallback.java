/*
 * Picks a recovery when the user proceeds past an Aadhaar error dialog, by searching the dialog
 * text. A mismatch between the two entered numbers reopens the agent guide. An invalid number
 * clears all six boxes and restarts entry at the first box. Any other message, and cancelling,
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AadhaarErrorCallback implements SyncCallback {
    final RetailerConsentForeignFragment fragment;
    final String message;

    AadhaarErrorCallback(RetailerConsentForeignFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        // The match is a substring of fixed English text, so a reworded message falls through to
        // no action.
        if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            fragment.showAgentGuide();
        } else if (message.contains("Please enter a valid Aadhaar number")) {
            // A fresh grey drawable with a 2 px stroke marks the refocused first box. The other
            // five boxes go back to plain grey, so only one box looks active.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));
            fragment.panelOneFirstPart.setText("");
            fragment.panelOneSecondPart.setText("");
            fragment.panelOneThirdPart.setText("");
            fragment.panelTwoFirstPart.setText("");
            fragment.panelTwoSecondPart.setText("");
            fragment.panelTwoThirdPart.setText("");
            fragment.panelOneFirstPart.requestFocus();
            fragment.panelOneFirstPart.setBackgroundDrawable(gradientDrawable);
            fragment.panelOneSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelTwoFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }
}
