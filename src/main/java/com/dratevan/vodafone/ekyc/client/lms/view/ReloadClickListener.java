/*
 * Works like a refresh, closing the overlay, clearing filters and fetching from page 0, but first
 * turns on the shared priority filter.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    ReloadClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.pageNumber = 0;
        // Static field, so the setting is held by the class and seen by every activity instance.
        LmsLeadActivity.priorityFilter = true;
        leadActivity.mainPanel.setVisibility(View.GONE);
        leadActivity.filterByArrow.setVisibility(View.INVISIBLE);
        leadActivity.sortByArrow.setVisibility(View.INVISIBLE);
        leadActivity.resetFilters();
        new LeadFetchTask(leadActivity, leadActivity).execute();
    }
}
