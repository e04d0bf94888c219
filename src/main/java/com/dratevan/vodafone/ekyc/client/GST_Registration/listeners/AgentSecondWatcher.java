/*
 * Moves the second agent Aadhaar group on the address screen to the third once it holds four
 * characters. Focus moves during the change, and the grey and highlight styling moves after it.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AgentSecondWatcher implements TextWatcher {
    final AddressDetailsFragment owner;
    final GradientDrawable highlightDrawable;

    AgentSecondWatcher(AddressDetailsFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test is for exactly four characters; any other length leaves focus in place.
        if (owner.agentAadhaarSecond.getText().length() == 4) {
            owner.agentAadhaarThird.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.agentAadhaarSecond.getText().length() == 4) {
            // The finished group turns grey and the third group takes the shared highlight.
            owner.agentAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
            owner.agentAadhaarThird.setBackgroundDrawable(highlightDrawable);
        }
    }
}
