/*
 * Text watcher for the second VID box on the manage-agents screen. Each edit refreshes which
 * fields are enabled, and a complete four-character group hands focus and the highlight to the
 * third box.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Watches vidSecondPart: at exactly 4 characters it moves focus and the highlight drawable to vidThirdPart.
 */
class SecondOtpWatcher implements TextWatcher {
    final NewActivityManageAgents agents;
    final GradientDrawable drawable;

    SecondOtpWatcher(NewActivityManageAgents activityManageAgents, GradientDrawable gradientDrawable) {
        this.agents = activityManageAgents;
        this.drawable = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Uses the field's own length, not the callback arguments. Only exactly 4 moves focus, so
        // typing a fifth character does not move it again.
        if (this.agents.vidSecondPart.getText().length() == 4) {
            this.agents.vidThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // updateFieldsEnabled runs on every change, deletions included, before the length check.
        // At 4 characters, this box is greyed and the third box gets the shared drawable.
        this.agents.updateFieldsEnabled();
        if (this.agents.vidSecondPart.getText().length() == 4) {
            this.agents.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            this.agents.vidThirdPart.setBackgroundDrawable(this.drawable);
        }
    }
}
