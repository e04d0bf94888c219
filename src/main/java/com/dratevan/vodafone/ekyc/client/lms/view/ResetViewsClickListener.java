/*
 * Puts the screen back at rest. It hides the overlay, the panel below it and the sort and filter
 * panels, makes both arrows invisible, and shows the appointment-date icon again instead of the
 * date text.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class ResetViewsClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    ResetViewsClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.belowMainPanel.setVisibility(View.GONE);
        leadActivity.mainPanel.setVisibility(View.GONE);
        leadActivity.sortPanel.setVisibility(View.GONE);
        leadActivity.filterPanel.setVisibility(View.GONE);
        leadActivity.appointmentDateIcon.setVisibility(View.VISIBLE);
        leadActivity.appointmentDateText.setVisibility(View.GONE);
        leadActivity.filterByArrow.setVisibility(View.INVISIBLE);
        leadActivity.sortByArrow.setVisibility(View.INVISIBLE);
    }
}
