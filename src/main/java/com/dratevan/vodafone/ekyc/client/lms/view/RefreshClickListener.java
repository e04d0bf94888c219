/*
 * Clears the filters and closes the overlay, then reloads the lead list from page 0 with a fetch
 * task.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    RefreshClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        // Reset before the task starts so that the fetch begins at the first page.
        leadActivity.pageNumber = 0;
        leadActivity.mainPanel.setVisibility(View.GONE);
        leadActivity.filterByArrow.setVisibility(View.INVISIBLE);
        leadActivity.sortByArrow.setVisibility(View.INVISIBLE);
        leadActivity.resetFilters();
        new LeadFetchTask(leadActivity, leadActivity).execute();
    }
}
