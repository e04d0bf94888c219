/*
 * Reacts to confirming an Aadhaar validation error dialog by choosing an action from the error
 * text. A mismatch between the Aadhaar number and its confirmation shows the agent guide on the
 * owning fragment. An invalid number wipes all six Aadhaar entry fields, puts focus back on the
 * first one and resets their backgrounds. Any other message does nothing, and so does cancelling.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * callback on encountering aadhaar validation error
 */
class AadhaarErrorCallback implements SyncCallback {

    /**
     * enclosing fragment
     */
    final RetailerVerificationFragment2 owner;

    /**
     * message shown
     */
    final String message;

    AadhaarErrorCallback(RetailerVerificationFragment2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * clear aadhaar fields in case of error
     */
    @Override
    public void onProceed() {
        // Matching is by substring, so both branches depend on the exact wording of the message
        // passed in; a message containing neither phrase leaves the fields untouched.
        if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            owner.showAgentGuide();
        } else if (message.contains("Please enter a valid Aadhaar number")) {
            // The grey fill with a 2-pixel edittext_stroke border marks the field that gets focus,
            // while the other five get the plain grey fill, so only confirmAadharFirst looks
            // active.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(owner.getResources().getColor(R.color.aadhar_grey));
            gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.edittext_stroke));
            owner.confirmAadharFirst.setText("");
            owner.confirmAadharSecond.setText("");
            owner.confirmAadharThird.setText("");
            owner.reAadharFirst.setText("");
            owner.reAadharSecond.setText("");
            owner.reAadharThird.setText("");
            owner.confirmAadharFirst.requestFocus();
            owner.confirmAadharFirst.setBackgroundDrawable(gradientDrawable);
            owner.confirmAadharSecond.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadharThird.setBackgroundResource(R.color.aadhar_grey);
            owner.reAadharSecond.setBackgroundResource(R.color.aadhar_grey);
            owner.reAadharThird.setBackgroundResource(R.color.aadhar_grey);
            owner.reAadharFirst.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    /**
     * Cancelling keeps the entered Aadhaar digits as they are.
     */
    @Override
    public void onCancel() {

    }
}
