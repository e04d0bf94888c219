/*
 * Auto-advances Aadhaar entry from the first part to the second. As soon as the activity's
 * aadhaarFirstPart holds exactly four characters, focus moves to aadhaarSecondPart, the first part
 * turns grey and the second gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

// First part → auto-advance to 2nd
class PinAutoAdvanceWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (agents.aadhaarFirstPart.getText().length() == 4) agents.aadhaarSecondPart.requestFocus();
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {
        // updateFieldsEnabled runs on every change before the length check, so enabled states also
        // update when characters are deleted.
        agents.updateFieldsEnabled();
        if (agents.aadhaarFirstPart.getText().length() == 4) {
            agents.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            agents.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
        }
    }

    final NewActivityManageAgents agents;
    final GradientDrawable focusDrawable;

    PinAutoAdvanceWatcher(NewActivityManageAgents agents, GradientDrawable focusDrawable) {
        this.agents = agents;
        this.focusDrawable = focusDrawable;
    }
}
