/*
 * Watches the first vid block. Once it holds 4 characters, focus jumps to vidSecondPart, the first
 * block turns grey and the second gets the gd highlight. Each edit also calls updateFieldsEnabled,
 * whatever the length.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBlock0Watcher implements TextWatcher {
    final NewActivityManageAgents activity;
    final GradientDrawable gd;


    AadhaarBlock0Watcher(NewActivityManageAgents activity, GradientDrawable gd) {
        super();
        this.activity = activity;
        this.gd = gd;
    }

    public void afterTextChanged(Editable editable) {
        activity.updateFieldsEnabled();
        if (activity.vidFirstPart.getText().length() == 4) {
            activity.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidSecondPart.setBackgroundDrawable(gd);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * Runs before afterTextChanged, so focus has already moved when the recolouring happens.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (activity.vidFirstPart.getText().length() == 4)
            activity.vidSecondPart.requestFocus();
    }
}
