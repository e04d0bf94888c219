/*
 * Opens the overlay with the sort panel showing in place of the filter panel, mirroring
 * PanelShowClickListener.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    PanelToggleClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.mainPanel.setVisibility(View.VISIBLE);
        leadActivity.sortPanel.setVisibility(View.VISIBLE);
        leadActivity.filterPanel.setVisibility(View.GONE);
        leadActivity.mainPanel.setBackgroundColor(0x88000000);
        leadActivity.sortByArrow.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the filter arrow's space in the layout, so the header
        // does not shift.
        leadActivity.filterByArrow.setVisibility(View.INVISIBLE);
    }
}
