/*
 * Checks appointmentOldRadio and passes it to the activity's sort handler, as if that radio had
 * been tapped directly.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class SortByTimeClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    SortByTimeClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.appointmentOldRadio.setChecked(true);
        leadActivity.onRadioButtonClickedSort(leadActivity.appointmentOldRadio);
    }
}
