/*
 * Moves the first agent Aadhaar group on the address screen to the second once it holds four
 * characters. Focus moves during the change, and the grey and highlight styling moves after it.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AgentFirstWatcher implements TextWatcher {
    final AddressDetailsFragment owner;
    final GradientDrawable highlightDrawable;

    AgentFirstWatcher(AddressDetailsFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test is for exactly four characters, so text longer than four leaves focus where it
        // is.
        if (owner.agentAadhaarFirst.getText().length() == 4) {
            owner.agentAadhaarSecond.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.agentAadhaarFirst.getText().length() == 4) {
            // Grey marks the finished group and the shared highlight marks the next one.
            owner.agentAadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
            owner.agentAadhaarSecond.setBackgroundDrawable(highlightDrawable);
        }
    }
}
