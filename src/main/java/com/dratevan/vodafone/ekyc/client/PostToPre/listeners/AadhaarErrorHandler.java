/*
 * Handles the user's choice on an Aadhaar validation message dialog on the retailer verification
 * screen. The message given at construction decides what onProceed does: a mismatch between the
 * entered and confirmation numbers reopens the scan dialog, and an invalid-number message clears
 * all six Aadhaar input parts and resets their backgrounds. Any other message, and cancel, do
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AadhaarErrorHandler implements SyncCallback {
    final String message;

    AadhaarErrorHandler(RetailerVerificationFragment host, String msg) {
        this.host = host;
        message = msg;
    }

    @Override
    public void onProceed() {
        GradientDrawable clearDrawable;
        // Matching uses contains, so each phrase may sit inside a longer message; the mismatch
        // phrase is tested first and wins if both appear.
        if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            host.showScanDialog();
        } else if (message.contains("Please enter a valid Aadhaar number")) {
            clearDrawable = new GradientDrawable();
            clearDrawable.setColor(host.getResources().getColor(R.color.aadhar_grey));
            clearDrawable.setStroke(2, host.getResources().getColor(R.color.edittext_stroke));
            // All six parts, entry and confirmation, are emptied before focus returns to the first
            // part, so entry starts over from the beginning.
            host.aadhaarFirstPart.setText("");
            host.aadhaarSecondPart.setText("");
            host.aadhaarThirdPart.setText("");
            host.reAadhaarFirstPart.setText("");
            host.reAadhaarSecondPart.setText("");
            host.reAadhaarThirdPart.setText("");
            host.aadhaarFirstPart.requestFocus();
            // Only the first part gets the bordered drawable that marks the active field; the
            // other five get the plain grey colour.
            host.aadhaarFirstPart.setBackgroundDrawable(clearDrawable);
            host.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            host.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            host.reAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            host.reAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            host.reAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    @Override
    public void onCancel() {
    }

    final RetailerVerificationFragment host;
}
