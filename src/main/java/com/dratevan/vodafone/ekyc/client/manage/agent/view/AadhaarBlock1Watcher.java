/*
 * Watches the second vid block. When it reaches 4 characters, onTextChanged moves focus to
 * vidThirdPart, then afterTextChanged greys the second block and applies the gd highlight to the
 * third. Every edit, at any length, also triggers updateFieldsEnabled.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock1Watcher implements TextWatcher {
    final NewActivityManageAgents activity;
    final GradientDrawable gd;


    AadhaarBlock1Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
        super();
        this.activity = activity;
        this.gd = gd;
    }

    public void afterTextChanged(Editable editable) {
        activity.updateFieldsEnabled();
        if (activity.vidSecondPart.getText().length() == 4) {
            activity.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidThirdPart.setBackgroundDrawable(gd);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Only an exact length of 4 moves focus; any other length leaves it in place.
        if (activity.vidSecondPart.getText().length() == 4)
            activity.vidThirdPart.requestFocus();
    }
}
