/*
 * Text watcher for the first VID box on the manage-agents screen. Every edit makes the screen
 * re-evaluate which fields are enabled, and a complete four-character group passes focus and the
 * highlight on to the next box.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Watches vidFirstPart: at exactly 4 characters it moves focus to vidSecondPart and shifts the highlight
 * drawable onto it.
 */
class FirstOtpWatcher implements TextWatcher {
    final NewActivityManageAgents agents;
    final GradientDrawable drawable;

    FirstOtpWatcher(NewActivityManageAgents activityManageAgents, GradientDrawable gradientDrawable) {
        this.agents = activityManageAgents;
        this.drawable = gradientDrawable;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Checks the field's own length rather than the callback arguments. Only exactly 4
        // advances focus; 3 or 5 leaves it where it is.
        if (this.agents.vidFirstPart.getText().length() == 4) {
            this.agents.vidSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.agents.updateFieldsEnabled();
        // updateFieldsEnabled runs on every change, deletions included, before the length check.
        // At exactly 4 characters, this box is greyed and the shared drawable is moved to the
        // second box.
        if (this.agents.vidFirstPart.getText().length() == 4) {
            this.agents.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
            this.agents.vidSecondPart.setBackgroundDrawable(this.drawable);
        }
    }
}
