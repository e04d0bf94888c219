/*
 * Acts on the user's confirmation of an error dialog, picking a follow-up from the error message
 * text. If the Aadhaar number and its confirmation do not match, the activity's fourth guide runs
 * again. An invalid-number message clears all six Aadhaar segment fields and puts focus and the
 * stroked highlight back on the first one. Any other message, and cancelling, leave the screen as
 * it is.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AadhaarErrorCallback2 implements SyncCallback {
    final NewActivityManageAgents activity;
    final String errorMessage;

    AadhaarErrorCallback2(NewActivityManageAgents activity, String errorMessage) {
        this.activity = activity;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onProceed() {
        // Both checks are substring matches on the message, so they depend on the exact wording of
        // the error text that reaches this callback.
        if (errorMessage.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            activity.showFourthGuide();
        } else {
            if (errorMessage.contains("Please enter a valid Aadhaar number")) {
                // Clear all Aadhaar fields and highlight the first one
                GradientDrawable gradientdrawable = new GradientDrawable();
                // Only the first field gets this grey fill with a 2-pixel stroke, marking it as
                // the active segment. The other five fields get a flat grey background with no
                // stroke.
                gradientdrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
                gradientdrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));
                activity.editAadhaarFirstPart.setText("");
                activity.editAadhaarSecondPart.setText("");
                activity.editAadhaarThirdPart.setText("");
                activity.reEditAadhaarFirstPart.setText("");
                activity.reEditAadhaarSecondPart.setText("");
                activity.reEditAadhaarThirdPart.setText("");
                activity.editAadhaarFirstPart.requestFocus();
                activity.editAadhaarFirstPart.setBackgroundDrawable(gradientdrawable);
                activity.editAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                activity.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                activity.reEditAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                activity.reEditAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
