/*
 * Auto-advances Aadhaar entry from the second part to the third. As soon as the activity's
 * aadhaarSecondPart holds exactly four characters, focus moves to aadhaarThirdPart, the second
 * part turns grey and the third gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

// Second part → auto-advance to 3rd
class PinAutoAdvanceNextWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (agents.aadhaarSecondPart.getText().length() == 4) agents.aadhaarThirdPart.requestFocus();
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {
        // updateFieldsEnabled runs on every change before the length check, so enabled states also
        // update when characters are deleted.
        agents.updateFieldsEnabled();
        if (agents.aadhaarSecondPart.getText().length() == 4) {
            agents.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            agents.aadhaarThirdPart.setBackgroundDrawable(focusDrawable);
        }
    }

    final NewActivityManageAgents agents;
    final GradientDrawable focusDrawable;

    PinAutoAdvanceNextWatcher(NewActivityManageAgents agents, GradientDrawable focusDrawable) {
        this.agents = agents;
        this.focusDrawable = focusDrawable;
    }
}
