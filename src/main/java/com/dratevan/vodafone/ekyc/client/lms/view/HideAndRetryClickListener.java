/*
 * Hides the appointment-date icon and then opens the activity's date dialog, so the icon is
 * already gone while a date is being picked.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class HideAndRetryClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    HideAndRetryClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.appointmentDateIcon.setVisibility(View.GONE);
        leadActivity.showDateDialog();
    }
}
