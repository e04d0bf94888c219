package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Reads vidThirdPart directly rather than the edited text, so the checks behave the same
 * whichever field this watcher is attached to.
 */
class SegmentTextWatcher implements TextWatcher {
    final NewActivityManageAgents activity;
    final GradientDrawable fullStroke;

    SegmentTextWatcher(NewActivityManageAgents activity, GradientDrawable fullStroke) {
        this.activity = activity;
        this.fullStroke = fullStroke;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (activity.vidThirdPart.getText().length() == 4) {
            activity.vidFourthPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Validation runs on every edit, before and regardless of the length check.
        activity.updateFieldsEnabled();
        if (activity.vidThirdPart.getText().length() == 4) {
            activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            // The stroke follows focus, which onTextChanged has already moved to vidFourthPart.
            activity.vidFourthPart.setBackgroundDrawable(fullStroke);
        }
    }
}
