package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Callback for an Aadhaar error dialog. It picks its reaction by matching fixed text inside the
 * error message.
 */
class AadhaarErrorCallback2 implements SyncCallback {
    final NewActivityManageAgents activity;
    final String errorMessage;

    AadhaarErrorCallback2(NewActivityManageAgents activity, String errorMessage) {
        this.activity = activity;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onProceed() {
        // Dispatch is by substring, so rewording either error message silently disables its
        // branch. Messages matching neither do nothing. errorMessage must be non-null because
        // contains is called on it.
        if (errorMessage.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            activity.handleAadhaarMismatch();
        } else {
            if (errorMessage.contains("Please enter a valid Aadhaar number")) {
                // Clear all Aadhaar fields and highlight the first one
                GradientDrawable gradientdrawable = new GradientDrawable();
                gradientdrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
                gradientdrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));
                activity.aadhaarPart1.setText("");
                activity.aadhaarPart2.setText("");
                activity.aadhaarPart3.setText("");
                activity.confirmAadhaarPart1.setText("");
                activity.confirmAadhaarPart2.setText("");
                activity.confirmAadhaarPart3.setText("");
                activity.aadhaarPart1.requestFocus();
                // Only the first field gets the stroked drawable; the other five are reset to
                // plain grey.
                activity.aadhaarPart1.setBackgroundDrawable(gradientdrawable);
                activity.aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
                activity.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
                activity.confirmAadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
                activity.confirmAadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
                activity.confirmAadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
