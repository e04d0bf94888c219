/*
 * Recovers from an OTP-flow error once the user proceeds from its dialog, and chooses the action
 * from substrings of message. A mismatch between the Aadhaar number and its confirmation reopens
 * the registration guide. An invalid-number message empties all six OTP and confirmation boxes,
 * greys them and returns focus, with an outlined shape, to the first OTP box. Other messages and
 * cancelling do nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpErrorCallback implements SyncCallback {
    final RetailerVerificationFragment fragment;
    final String message;

    OtpErrorCallback(RetailerVerificationFragment
                             fragment, String message) {

        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // Matching uses case-sensitive contains, so these texts must stay in step with whatever
        // wording produces message.
        if (message
                .contains("Aadhaar number and confirm Aadhaar number doesn't match")) {

            fragment.showRegistrationGuide();

        } else if (message
                .contains("Please enter a valid Aadhaar number")) {

            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            bgShape.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));

            fragment.otpAadhaarFirstPart.setText("");
            fragment.otpAadhaarSecondPart.setText("");
            fragment.otpAadhaarThirdPart.setText("");
            fragment.reAadhaarFirst.setText("");
            fragment.reAadhaarSecond.setText("");
            fragment.reAadhaarThird.setText("");

            // The first box gets a freshly built outlined shape while the other five get the plain
            // grey resource.
            fragment.otpAadhaarFirstPart.requestFocus();
            fragment.otpAadhaarFirstPart.setBackgroundDrawable(bgShape);

            fragment.otpAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.otpAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    @Override
    public void onCancel() {
    }
}
