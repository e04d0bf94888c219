/*
 * Checks submitRadio and then passes it to the activity's radio handler, so a tap on this view
 * acts as a tap on that button.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class RadioClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    RadioClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.submitRadio.setChecked(true);
        leadActivity.onRadioButtonClicked(leadActivity.submitRadio);
    }

}
