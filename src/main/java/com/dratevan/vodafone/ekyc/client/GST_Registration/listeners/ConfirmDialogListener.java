/*
 * Dialog callback for the address screen that acts on the text of the message it was given. A
 * message that the Aadhaar and confirm numbers do not match opens the guide dialog. An
 * invalid-number message clears all six agent and confirm fields, resets their styling and puts
 * focus on the first field. Cancel and any other message do nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConfirmDialogListener implements SyncCallback {
    final String message;
    final AddressDetailsFragment owner;

    ConfirmDialogListener(AddressDetailsFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // Both checks match by substring, so they depend on the exact wording of the message
        // passed in.
        if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
            owner.showGuideDialog();
        } else if (message.contains("Please enter a valid Aadhaar number")) {
            // The first field gets this highlight: a grey fill with the edit-text stroke.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(owner.getResources().getColor(R.color.aadhar_grey));
            gd.setStroke(2, owner.getResources().getColor(R.color.edittext_stroke));
            // Setting empty text fires the fields' watchers, but at length zero their
            // four-character checks do not trigger.
            owner.agentAadhaarFirst.setText("");
            owner.agentAadhaarSecond.setText("");
            owner.agentAadhaarThird.setText("");
            owner.confirmAadhaarFirst.setText("");
            owner.confirmAadhaarSecond.setText("");
            owner.confirmAadhaarThird.setText("");
            // Focus returns to the first agent group so the number can be entered again from the
            // start.
            owner.agentAadhaarFirst.requestFocus();
            owner.agentAadhaarFirst.setBackgroundDrawable(gd);
            owner.agentAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
            owner.agentAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    @Override
    public void onCancel() {
    }
}
