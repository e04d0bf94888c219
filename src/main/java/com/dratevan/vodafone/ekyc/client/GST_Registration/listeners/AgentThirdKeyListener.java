/*
 * Handles the delete key in the third agent Aadhaar group of the address screen. When that group
 * is already empty, it moves focus and the highlight back to the second group.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AgentThirdKeyListener implements View.OnKeyListener {
    final AddressDetailsFragment owner;

    AgentThirdKeyListener(AddressDetailsFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 67 is the delete key
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only an empty group steps back; while text remains, delete edits in place.
            if (owner.agentAadhaarThird.getText().length() == 0) {
                owner.agentAadhaarSecond.requestFocus();
                owner.agentAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
                owner.agentAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
                owner.agentAadhaarSecond.setBackgroundDrawable(highlightDrawable);
            }
        }
        // Returning false leaves the key for the field, so the character is still removed.
        return false;
    }

    final GradientDrawable highlightDrawable;
}
