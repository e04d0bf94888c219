/*
 * Opens the overlay with the filter panel showing and the sort panel hidden, and points the filter
 * arrow at it.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class PanelShowClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    PanelShowClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.mainPanel.setVisibility(View.VISIBLE);
        leadActivity.filterPanel.setVisibility(View.VISIBLE);
        leadActivity.sortPanel.setVisibility(View.GONE);
        // ARGB colour: an alpha of 0x88 over black gives a semi-transparent dimming layer behind
        // the panel.
        leadActivity.mainPanel.setBackgroundColor(0x88000000);
        leadActivity.filterByArrow.setVisibility(View.VISIBLE);
        leadActivity.sortByArrow.setVisibility(View.INVISIBLE);
    }
}
